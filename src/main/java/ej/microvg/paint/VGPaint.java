/*
 * What a drawer fills a path with: a java.awt.Paint, in device space.
 */
package ej.microvg.paint;

import java.awt.Paint;

/**
 * A paint.
 */
public class VGPaint {

	private final Paint paint;

	/**
	 * @param paint the AWT paint
	 */
	public VGPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * @return the AWT paint
	 */
	public Paint getPaint() {
		return this.paint;
	}

	/**
	 * @param color a color; only its RGB is kept
	 * @param opacity the opacity, 0 to 255
	 * @return the color's RGB with the opacity as alpha
	 */
	public static int applyOpacity(int color, int opacity) {
		return (opacity << 24) | (color & 0xFFFFFF);
	}
}
