/*
 * Tests the engine as the host joins it: the drawer registry, the clip, the fill rule, the blend
 * modes and text drawn on the display through the display drawer.
 */
package ej.microvg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.display.DisplayDrawer;
import ej.microvg.paint.VGColor;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The tests share the single LLVGEngine.Instance, so a drawer registered or a master clip set in
 * one test would leak into the others. Every test that changes that state undoes it before it
 * ends, and the master clip is undone in a finally block.
 */
class VGEngineTest {

	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	private static final LLVGEngine ENGINE = LLVGEngine.Instance;

	/**
	 * Fetches the drawer for the context's format on each call and draws at offset (0, 0) with an
	 * identity matrix, so path coordinates are pixel coordinates. The returned status is ignored.
	 */
	private static void fill(MicroUIGraphicsContext gc, GeneralPath path, int fillRule, int blend, int argb) {
		ENGINE.getVGDrawer(gc).drawPath(gc, path, 0, 0, MatrixHelper.createIdentity(), fillRule, blend, new VGColor(argb));
	}

	@Test
	void displayFormatsShareOneRegistryEntry() {
		// The custom drawer reports ARGB8888 as its format, but the lookup under DISPLAY must
		// still find it, so both display formats resolve to one registry entry.
		VGDrawing custom = () -> MicroUIImageFormat.MICROUI_IMAGE_FORMAT_ARGB8888;
		ENGINE.registerVGDrawer(custom);
		assertSame(custom, ENGINE.getVGDrawer(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY));
		// Unregistering under DISPLAY must also clear the ARGB8888 entry, or the lookup below
		// would return the custom drawer again. It also leaves the engine with its default display
		// drawer for the other tests.
		ENGINE.unregisterVGDrawer(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY);
		// The display drawer is fetched again on first use, for any display format.
		VGDrawing display = ENGINE.getVGDrawer(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_ARGB8888);
		assertTrue(display instanceof DisplayDrawer);
		// A display context has format DISPLAY, so looking it up by context must give the same
		// cached drawer instance as looking it up by format.
		assertSame(display, ENGINE.getVGDrawer(TestDisplays.display(4, WHITE)));
	}

	@Test
	void formatWithoutDrawerGetsStubThatDrawsNothing() {
		// No drawer is registered for CUSTOM here, because VectorImageTest unregisters its drawer
		// after use. The engine therefore hands out a stub whose format is null.
		VGDrawing stub = ENGINE.getVGDrawer(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_CUSTOM);
		assertNull(stub.handledFormat());
		MicroUIGraphicsContext gc = TestDisplays.display(10, WHITE);
		// The arguments are offset (0, 0), fill rule 0 and blend 1. The stub must return 0 and
		// leave every pixel white.
		assertEquals(0, stub.drawPath(gc, TestDisplays.rect(0, 0, 10, 10), 0, 0, MatrixHelper.createIdentity(), 0, 1, new VGColor(BLACK)));
		assertNull(TestDisplays.ink(gc, WHITE));
	}

	@Test
	void masterClipOnlyShrinksTheGcClip() {
		MicroUIGraphicsContext gc = TestDisplays.display(40, WHITE);
		gc.setClip(0, 0, 20, 20);
		fill(gc, TestDisplays.rect(0, 0, 40, 40), 0, 1, BLACK);
		assertEquals(new Rectangle(0, 0, 20, 20), TestDisplays.ink(gc, WHITE));

		gc = TestDisplays.display(40, WHITE);
		gc.setClip(0, 0, 20, 20);
		// The master clip (10, 10)–(110, 110) is intersected with the gc clip (0, 0)–(20, 20),
		// which gives (10, 10, 10, 10). It reaches past the gc clip yet must not widen it.
		VGEngine.setMasterClip(new Rectangle(10, 10, 100, 100));
		try {
			fill(gc, TestDisplays.rect(0, 0, 40, 40), 0, 1, BLACK);
		} finally {
			VGEngine.disableMasterClip();
		}
		assertEquals(new Rectangle(10, 10, 10, 10), TestDisplays.ink(gc, WHITE));
	}

	@Test
	void evenOddLeavesTheInnerSquareEmpty() {
		GeneralPath squares = TestDisplays.rect(0, 0, 30, 30);
		// Both rectangles wind the same way and the inner one is appended unconnected. Non-zero
		// winding counts 2 inside the inner square and fills it, while even-odd counts it twice
		// and leaves it empty.
		squares.append(TestDisplays.rect(10, 10, 10, 10), false);
		assertEquals(GeneralPath.WIND_EVEN_ODD, ENGINE.getFillRule(1));
		MicroUIGraphicsContext gc = TestDisplays.display(30, WHITE);
		fill(gc, squares, 1, 1, BLACK);
		assertEquals(WHITE, TestDisplays.pixel(gc, 15, 15));
		assertEquals(BLACK, TestDisplays.pixel(gc, 5, 5));
		// Fill rule 0 draws again with non-zero winding, which fills the centre that even-odd left
		// white.
		fill(gc, squares, 0, 1, BLACK);
		assertEquals(BLACK, TestDisplays.pixel(gc, 15, 15));
	}

	@Test
	void blendModesOnPixels() {
		int gray = 0xFF808080;
		int dark = 0xFF404040;
		int halfBlack = 0x80000000;
		// Worked cases over gray 0x80: blend 1 gives 0x80 × (1 − 0x80/0xFF) ≈ 0x40. Blend 6 gives
		// 0x40 + 0x80 = 0xC0. Blend 7 gives 1 − 0.75 × 0.5 = 0.625 ≈ 0xA0. Blend 8 gives 0x40 ×
		// 0x80 / 0xFF ≈ 0x20.
		int[][] cases = { // blend, source, expected over opaque 0x808080
				{ 0, halfBlack, halfBlack }, { 1, halfBlack, 0xFF404040 }, { 2, dark, gray }, { 3, dark, dark },
				{ 4, halfBlack, 0x80808080 }, { 5, dark, 0 }, { 6, dark, 0xFFC0C0C0 }, { 7, dark, 0xFFA0A0A0 },
				{ 8, dark, 0xFF202020 } };
		for (int[] c : cases) {
			MicroUIGraphicsContext gc = TestDisplays.display(4, gray);
			fill(gc, TestDisplays.rect(0, 0, 4, 4), 0, c[0], c[1]);
			int actual = TestDisplays.pixel(gc, 2, 2);
			// Compares each of the four bytes on its own and lets it differ by up to 2, so a
			// rounding step in blending does not fail a case.
			for (int shift = 0; shift < 32; shift += 8)
				assertEquals(c[2] >>> shift & 0xFF, actual >>> shift & 0xFF, 2, "blend " + c[0] + ": " + Integer.toHexString(actual));
		}
		// Only the nine indexes 0 to 8 are valid, so 9 must be rejected.
		assertThrows(IllegalArgumentException.class, () -> ENGINE.getComposite(9));
	}

	@Test
	void drawStringOnTheDisplayInBothLayouts() {
		Rectangle simple = drawHello(TestDisplays.face(false), 0);
		Rectangle complex = drawHello(TestDisplays.face(true), 0);
		int width = (int) Math.ceil(FontHelper.stringWidth("Hello".toCharArray(), TestDisplays.face(false), 20, 0));
		// The first ink lands at x and the top of the capitals near y.
		assertEquals(10, simple.x, 1);
		assertEquals(12, simple.y, 2);
		assertEquals(width, simple.width, 2);
		// The complex layout must place and size the text like the simple one, to within 1 or 2
		// pixels.
		assertEquals(simple.x, complex.x, 1);
		assertEquals(simple.y, complex.y, 1);
		assertEquals(simple.width, complex.width, 2);

		MicroUIGraphicsContext gc = TestDisplays.display(10, WHITE);
		// A face that is FontHelper.UNLOADED makes drawString return -6, and nothing may be drawn.
		assertEquals(-6, ENGINE.getVGDrawer(gc).drawString(gc, "Hello".toCharArray(), FontHelper.UNLOADED, 20, 0, 0,
				MatrixHelper.createIdentity(), 1, new VGColor(BLACK), 0, 0, 0));
		assertNull(TestDisplays.ink(gc, WHITE));
	}

	/**
	 * Draws "Hello" at (10, 10), size 20, on a 100-pixel white display. A radius of 0 with
	 * direction 0 draws it straight. The call must return 0, and the method returns the bounds of
	 * the ink.
	 */
	private static Rectangle drawHello(int face, float radius) {
		MicroUIGraphicsContext gc = TestDisplays.display(100, WHITE);
		assertEquals(0, ENGINE.getVGDrawer(gc).drawString(gc, "Hello".toCharArray(), face, 20, 10, 10,
				MatrixHelper.createIdentity(), 1, new VGColor(BLACK), 0, radius, 0));
		return TestDisplays.ink(gc, WHITE);
	}

	@Test
	void textOnACircleInBothDirections() {
		for (boolean complexLayout : new boolean[] { false, true }) {
			int face = TestDisplays.face(complexLayout);
			// Both start right of the center: clockwise, the text stands outside the circle and goes
			// down; counter-clockwise, it stands inside and goes up.
			assertOnCircle(face, 0, 60, 60 + 20, 1);
			assertOnCircle(face, 1, 60 - 20, 60, -1);
		}
	}

	/**
	 * Draws "Hello" on a circle of radius 60 around (100, 100). Every inked pixel's distance to
	 * the centre must lie within the band, with 2 pixels to spare. The mean offset must lie right
	 * of the centre and on the side given by ySign, where positive means below.
	 */
	private static void assertOnCircle(int face, int direction, double minDistance, double maxDistance, int ySign) {
		MicroUIGraphicsContext gc = TestDisplays.display(200, WHITE);
		ENGINE.getVGDrawer(gc).drawString(gc, "Hello".toCharArray(), face, 20, 100, 100, MatrixHelper.createIdentity(), 1,
				new VGColor(BLACK), 0, 60, direction);
		BufferedImage image = gc.getImage();
		double xSum = 0;
		double ySum = 0;
		int count = 0;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (image.getRGB(x, y) != WHITE) {
					// Adds 0.5 to measure from the pixel's centre rather than its top-left corner.
					double distance = Math.hypot(x + 0.5 - 100, y + 0.5 - 100);
					assertTrue(distance > minDistance - 2 && distance < maxDistance + 2, "distance " + distance);
					xSum += x + 0.5 - 100;
					ySum += y + 0.5 - 100;
					count++;
				}
		// More than 100 inked pixels ensures text was drawn, so the sign checks rest on real ink.
		assertTrue(count > 100 && xSum > 0 && ySum * ySign > 0, count + " " + xSum + " " + ySum);
	}
}
