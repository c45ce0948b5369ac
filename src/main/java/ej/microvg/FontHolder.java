/*
 * One entry of FontHelper's font table: an AWT font and whether its text needs a complex layout.
 */
package ej.microvg;

import java.awt.Font;

/**
 * A loaded font.
 */
public class FontHolder {

	private final Font font;
	private final boolean complexLayout;

	/**
	 * @param font the font
	 * @param complexLayout true when the text is laid out as a whole, false glyph by glyph
	 */
	public FontHolder(Font font, boolean complexLayout) {
		this.font = font;
		this.complexLayout = complexLayout;
	}

	/**
	 * @return the font
	 */
	public Font getFont() {
		return this.font;
	}

	/**
	 * @return true when the text is laid out as a whole
	 */
	public boolean hasComplexLayout() {
		return this.complexLayout;
	}
}
