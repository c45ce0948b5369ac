/*
 * Tests the mapping of path and linear gradient buffers, the gradient as drawn on pixels through
 * the display drawer.
 */
package ej.microvg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microvg.paint.VGPaint;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class MapTest {

	@Test
	void pathBufferGivesEverySegment() {
		// The data stand 4 bytes past the header.
		float[] coords = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
		ByteBuffer buffer = ByteBuffer.allocate(12 + 4 * 20).order(LLUIDisplay.Instance.getEndianness());
		buffer.putInt(4 * 20).putInt(12).putInt(-1);
		buffer.putInt(1).putFloat(1).putFloat(2).putInt(2).putFloat(3).putFloat(4);
		buffer.putInt(3).putFloat(5).putFloat(6).putFloat(7).putFloat(8);
		buffer.putInt(4).putFloat(9).putFloat(10).putFloat(11).putFloat(12).putFloat(13).putFloat(14).putInt(0);
		GeneralPath path = LLVGEngine.Instance.mapPath(buffer.array());

		int[] types = { PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO, PathIterator.SEG_QUADTO, PathIterator.SEG_CUBICTO,
				PathIterator.SEG_CLOSE };
		int[] counts = { 2, 2, 4, 6, 0 };
		PathIterator iterator = path.getPathIterator(null);
		float[] segment = new float[6];
		int next = 0;
		for (int i = 0; i < types.length; i++, iterator.next()) {
			assertEquals(types[i], iterator.currentSegment(segment));
			for (int k = 0; k < counts[i]; k++)
				assertEquals(coords[next++], segment[k]);
		}
		assertTrue(iterator.isDone());
	}

	@Test
	void gradientColorsAlphaAndMatrices() {
		float[] identity = MatrixHelper.createIdentity();
		float[] shifted = MatrixHelper.createIdentity();
		MatrixHelper.translate(shifted, 20, 0);
		// Red at (10, 0), green at 0.5, blue at (50, 0), padded beyond.
		int[] gradient = { 3, 7, 10, Float.floatToIntBits(10), 0, Float.floatToIntBits(50), 0, 0xFFFF0000, 0xFF00FF00,
				0xFF0000FF, 0, Float.floatToIntBits(0.5f), Float.floatToIntBits(1) };
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF0000FF },
				row(LLVGEngine.Instance.mapGradient(gradient, identity, identity, 255), 0, 10, 30, 50, 59));
		assertArrayEquals(new int[] { 0x80FF0000, 0x800000FF }, row(LLVGEngine.Instance.mapGradient(gradient, identity, identity, 128), 0, 59));
		// A translation in either matrix moves the gradient.
		int[] moved = { 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF };
		assertArrayEquals(moved, row(LLVGEngine.Instance.mapGradient(gradient, shifted, identity, 255), 10, 30, 50, 70));
		assertArrayEquals(moved, row(LLVGEngine.Instance.mapGradient(gradient, identity, shifted, 255), 10, 30, 50, 70));
	}

	/** Fills a transparent display with the paint, replacing its pixels, and reads row 0 at each x. */
	private static int[] row(VGPaint paint, int... xs) {
		MicroUIGraphicsContext gc = TestDisplays.display(80, 0);
		LLVGEngine.Instance.getVGDrawer(gc).drawPath(gc, TestDisplays.rect(0, 0, 80, 80), 0, 0, MatrixHelper.createIdentity(), 0, 0, paint);
		int[] pixels = new int[xs.length];
		for (int i = 0; i < xs.length; i++)
			pixels[i] = approximate(TestDisplays.pixel(gc, xs[i], 0));
		return pixels;
	}

	/** Rounds each channel to 0x00, 0x80 or 0xFF, which absorbs the gradient's interpolation at a pixel's center. */
	private static int approximate(int argb) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int channel = argb >>> shift & 0xFF;
			result |= (channel < 0x40 ? 0 : channel < 0xC0 ? 0x80 : 0xFF) << shift;
		}
		return result;
	}
}
