/*
 * Font measures that the engine reads for the application's vector fonts.
 */
package ej.microvg;

/**
 * Vector font natives.
 */
public class VectorFontNatives {

	/**
	 * @param face the font handle
	 * @param size the font size in pixels
	 * @return the baseline position; see {@link FontHelper#getBaselinePosition(int, float)}
	 */
	public static float getBaselinePosition(int face, float size) {
		return FontHelper.getBaselinePosition(face, size);
	}
}
