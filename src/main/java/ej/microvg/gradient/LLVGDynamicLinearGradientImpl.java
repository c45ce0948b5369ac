/*
 * Reads linear gradient buffers. A header of 7 ints holds the number of colors n ([0]), the index
 * of the first color ([1]), the index of the first position ([2]) and the points x1 y1 x2 y2 as
 * float bits ([3] to [6]); the buffer then holds n ARGB colors and n positions (float bits, 0 to 1,
 * increasing).
 */
package ej.microvg.gradient;

import ej.microvg.MatrixHelper;
import ej.microvg.paint.VGPaint;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint.ColorSpaceType;
import java.awt.MultipleGradientPaint.CycleMethod;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Linear gradient buffer reader.
 */
public class LLVGDynamicLinearGradientImpl {

	private static final int HEADER_SIZE = 7;
	private static final int NB_COLORS_INDEX = 0;
	private static final int COLORS_OFFSET_INDEX = 1;
	private static final int POSITIONS_OFFSET_INDEX = 2;
	private static final int X1_INDEX = 3;
	private static final int Y1_INDEX = 4;
	private static final int X2_INDEX = 5;
	private static final int Y2_INDEX = 6;
	private static final int OPAQUE = 255;

	/**
	 * @return the size of the header in ints
	 */
	public int getGradientHeaderSize() {
		return HEADER_SIZE;
	}

	/**
	 * @param gradient a gradient buffer
	 * @return its number of colors
	 */
	public int getGradientNbColors(int[] gradient) {
		return gradient[NB_COLORS_INDEX];
	}

	/**
	 * @param gradient a gradient buffer
	 * @return the index of its first color
	 */
	public int getGradientColorsOffset(int[] gradient) {
		return gradient[COLORS_OFFSET_INDEX];
	}

	/**
	 * @param gradient a gradient buffer
	 * @return the index of its first position
	 */
	public int getGradientPositionsOffset(int[] gradient) {
		return gradient[POSITIONS_OFFSET_INDEX];
	}

	/**
	 * Creates the paint of a gradient buffer: a pad gradient whose transform to device space is
	 * globalMatrix x gradientMatrix.
	 *
	 * @param data a gradient buffer
	 * @param gradientMatrix the gradient's matrix
	 * @param globalMatrix the drawing's matrix
	 * @param globalAlpha the opacity that scales each color's alpha, 0 to 255
	 * @return the paint
	 */
	public VGPaint createGradient(int[] data, float[] gradientMatrix, float[] globalMatrix, int globalAlpha) {
		int count = getGradientNbColors(data);
		int colorsOffset = getGradientColorsOffset(data);
		int positionsOffset = getGradientPositionsOffset(data);
		Color[] colors = new Color[count];
		float[] positions = new float[count];
		for (int i = 0; i < count; i++) {
			int color = data[colorsOffset + i];
			colors[i] = new Color(VGPaint.applyOpacity(color, (color >>> 24) * globalAlpha / OPAQUE), true);
			positions[i] = Float.intBitsToFloat(data[positionsOffset + i]);
		}
		AffineTransform at = MatrixHelper.getTransform(globalMatrix);
		at.concatenate(MatrixHelper.getTransform(gradientMatrix));
		Point2D start = new Point2D.Float(Float.intBitsToFloat(data[X1_INDEX]), Float.intBitsToFloat(data[Y1_INDEX]));
		Point2D end = new Point2D.Float(Float.intBitsToFloat(data[X2_INDEX]), Float.intBitsToFloat(data[Y2_INDEX]));
		return new VGPaint(new LinearGradientPaint(start, end, positions, colors, CycleMethod.NO_CYCLE, ColorSpaceType.SRGB, at));
	}
}
