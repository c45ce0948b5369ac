/*
 * Tests the vector font drawer on a font whose data the host hands in, in the display's byte
 * order, drawing on the display.
 */
package ej.microvg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ej.microui.display.MicroUIFont;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microvg.font.VectorUiFontDrawer;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

/**
 * JUnit makes a new instance for each test method, so each test gets its own drawer.
 */
class VectorUiFontDrawerTest {

	private static final int WHITE = 0xFFFFFFFF;
	private static final char[] TEXT = "Hello".toCharArray();
	private final VectorUiFontDrawer drawer = new VectorUiFontDrawer();

	/**
	 * The font data is 8 bytes: the face handle, then the size 20, in the byte order that
	 * LLUIDisplay reports.
	 */
	private static MicroUIFont font(int face) {
		// The simulated device is little-endian.
		return new MicroUIFont(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(face).putInt(20).array());
	}

	private static MicroUIGraphicsContext display() {
		MicroUIGraphicsContext gc = TestDisplays.display(120, WHITE);
		// The color has no alpha byte, 0x0000FF, yet the drawn pixels are expected to be
		// 0xFF0000FF.
		gc.setColor(0x0000FF);
		return gc;
	}

	@Test
	void measuresAndDrawsStraightAndScaledText() {
		int face = TestDisplays.face(false);
		MicroUIFont font = font(face);
		assertSame(LLVGEngine.VECTOR_FONT_FORMAT, this.drawer.handledFormat());
		int width = this.drawer.stringWidth(TEXT, font);
		// The drawer's width must be the ceiling of FontHelper's width at size 20.
		assertEquals((int) Math.ceil(FontHelper.stringWidth(TEXT, face, 20, 0)), width);

		MicroUIGraphicsContext gc = display();
		this.drawer.draw(gc, TEXT, font, 10, 10);
		Rectangle straight = TestDisplays.ink(gc, WHITE);
		assertEquals(width, straight.width, 2);
		// The context color is drawn opaque.
		boolean opaqueBlue = false;
		// Scans the middle row of the ink box. Antialiased edges are blends, so one exact opaque
		// blue pixel is enough.
		for (int x = straight.x; x < straight.x + straight.width; x++)
			opaqueBlue |= TestDisplays.pixel(gc, x, straight.y + straight.height / 2) == 0xFF0000FF;
		assertTrue(opaqueBlue);

		gc = display();
		// Ratios of 2 and 1.5 must keep the left edge and scale the ink width by 2 and its height
		// by 1.5, within 2 pixels.
		this.drawer.drawScaledStringBilinear(gc, TEXT, font, 10, 10, 2, 1.5f);
		Rectangle scaled = TestDisplays.ink(gc, WHITE);
		assertEquals(straight.x, scaled.x, 1);
		assertEquals(2 * straight.width, scaled.width, 2);
		assertEquals(1.5 * straight.height, scaled.height, 2);
	}

	@Test
	void rotatedCharTurnsAroundItsCenter() {
		MicroUIFont font = font(TestDisplays.face(false));
		MicroUIGraphicsContext upright = display();
		// An angle of 0 gives the upright reference. Destination and rotation centre are both (50,
		// 50), and alpha is 255.
		this.drawer.drawCharWithRotationBilinear(upright, 'l', font, 50, 50, 50, 50, 0, 255);
		MicroUIGraphicsContext bilinear = display();
		this.drawer.drawCharWithRotationBilinear(bilinear, 'l', font, 50, 50, 50, 50, 90, 255);
		MicroUIGraphicsContext nearest = display();
		this.drawer.drawCharWithRotationNearestNeighbor(nearest, 'l', font, 50, 50, 50, 50, 90, 255);

		Rectangle tall = TestDisplays.ink(upright, WHITE);
		Rectangle wide = TestDisplays.ink(bilinear, WHITE);
		// A quarter turn clockwise around (50, 50) lays the stem left of the center.
		assertEquals(tall.height, wide.width, 1);
		assertEquals(tall.width, wide.height, 1);
		// Allows one pixel either way: the right edge stays at or left of the centre and the top
		// stays at or below it.
		assertTrue(wide.x + wide.width <= 51 && wide.y >= 49, wide.toString());
		// For this 90-degree turn, the test expects bilinear and nearest neighbor to give
		// identical pixels.
		assertArrayEquals(bilinear.getImage().getRGB(0, 0, 120, 120, null, 0, 120), nearest.getImage().getRGB(0, 0, 120, 120, null, 0, 120));
	}
}
