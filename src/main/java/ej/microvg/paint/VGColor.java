/*
 * A plain color paint.
 */
package ej.microvg.paint;

import java.awt.Color;

/**
 * A color.
 */
public class VGColor extends VGPaint {

	/**
	 * @param argb the color, 0xAARRGGBB
	 */
	public VGColor(int argb) {
		super(new Color(argb, true));
	}
}
