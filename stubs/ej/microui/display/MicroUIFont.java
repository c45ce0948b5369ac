/*
 * Stand-in for a font that the simulator host hands in: only its raw data, which the font's
 * drawer reads.
 */
package ej.microui.display;

/**
 * Stand-in of a host font.
 */
public class MicroUIFont {

	private final byte[] fontData;

	/**
	 * Creates a font from its data.
	 *
	 * @param fontData the font data, in the display's byte order
	 */
	public MicroUIFont(byte[] fontData) {
		this.fontData = fontData;
	}

	/**
	 * Gets the font data.
	 *
	 * @return the font data
	 */
	public byte[] getFontData() {
		return this.fontData;
	}
}
