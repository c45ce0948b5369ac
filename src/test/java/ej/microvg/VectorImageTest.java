/*
 * Tests vector images: what the buffered vector image drawer records, drawn onto the display,
 * against the same drawn there directly.
 */
package ej.microvg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.paint.VGColor;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class VectorImageTest {

	private static final int WHITE = 0xFFFFFFFF;
	private static final LLVGEngine ENGINE = LLVGEngine.Instance;

	@Test
	void recordedImageDrawsAsTheDirectDrawing() {
		// The handle is written as four bytes in the device's byte order to form the SNI context.
		// mapVectorImage must read it back to the same image and map null to null.
		MicroVGImage image = new MicroVGImage();
		int handle = VectorGraphicsNatives.addVectorImage(image);
		MicroUIGraphicsContext bvi = new MicroUIGraphicsContext(ByteBuffer.allocate(4).order(LLUIDisplay.Instance.getEndianness()).putInt(handle).array());
		assertNull(ENGINE.mapVectorImage(null));
		assertSame(image, ENGINE.mapVectorImage(bvi.getSNIContext()));

		// Unregistered, the format gets the stub drawer, which records nothing.
		draw(bvi);
		MicroUIGraphicsContext replayed = TestDisplays.display(80, WHITE);
		image.draw(replayed);
		assertNull(TestDisplays.ink(replayed, WHITE));

		// The drawer is registered under the buffered image's format, the same one as the bvi
		// context. It is unregistered in a finally block, so other tests still get the stub for
		// CUSTOM.
		ENGINE.registerVGDrawer(ENGINE.getBufferedVectorImageDrawer());
		try {
			draw(bvi);
		} finally {
			ENGINE.unregisterVGDrawer(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_CUSTOM);
		}
		// Replays onto the same display, which the first replay left blank.
		image.draw(replayed);
		MicroUIGraphicsContext direct = TestDisplays.display(80, WHITE);
		draw(direct);
		assertNotNull(TestDisplays.ink(direct, WHITE));
		assertArrayEquals(pixels(direct), pixels(replayed));
	}

	/**
	 * Scales x by 2, then fills a half-transparent blue 10×10 square at offset (5, 5) and draws
	 * "Hi" at (10, 40). The drawer is looked up by the context's format, so the recording and the
	 * direct drawing receive identical calls.
	 */
	private static void draw(MicroUIGraphicsContext gc) {
		float[] matrix = MatrixHelper.createIdentity();
		MatrixHelper.scale(matrix, 2, 1);
		VGDrawing drawer = ENGINE.getVGDrawer(gc);
		drawer.drawPath(gc, TestDisplays.rect(0, 0, 10, 10), 5, 5, matrix, 0, 1, new VGColor(0x800000FF));
		drawer.drawString(gc, "Hi".toCharArray(), TestDisplays.face(false), 20, 10, 40, matrix, 1, new VGColor(0xFF000000), 0, 0, 0);
	}

	private static int[] pixels(MicroUIGraphicsContext gc) {
		// Reads all 80×80 pixels as ARGB ints, with a row stride of 80.
		return gc.getImage().getRGB(0, 0, 80, 80, null, 0, 80);
	}
}
