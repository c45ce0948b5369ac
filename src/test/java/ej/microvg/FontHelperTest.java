/*
 * Tests the font table and the text measures of FontHelper on DejaVu Sans.
 */
package ej.microvg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.font.FontRenderContext;

import org.junit.jupiter.api.Test;

class FontHelperTest {

	private static final char[] TEXT = "Hello".toCharArray();

	@Test
	void fontTableHandsOutHandlesThatAreNeverReused() {
		int face = TestDisplays.face(false);
		assertEquals(20f, FontHelper.get(face, 20).getSize2D());
		FontHelper.remove(face);
		assertThrows(NullPointerException.class, () -> FontHelper.get(face, 20));
		assertEquals(face + 1, TestDisplays.face(false));
		assertTrue(FontHelper.isClosed(FontHelper.UNLOADED));
	}

	@Test
	void stringWidthOfBothLayoutsWithLetterSpacing() {
		int simple = TestDisplays.face(false);
		int complex = TestDisplays.face(true);
		float width = FontHelper.stringWidth(TEXT, simple, 20, 0);
		assertTrue(width > 40 && width < 60, "width " + width);
		// The complex layout measures the same text within one pixel of the glyph-by-glyph layout.
		assertEquals(width, FontHelper.stringWidth(TEXT, complex, 20, 0), 1f);
		// Four gaps between five glyphs widen the ink by four spacings.
		assertEquals(width + 8, FontHelper.stringWidth(TEXT, simple, 20, 2), 0.01f);
		assertEquals(width + 8, FontHelper.stringWidth(TEXT, complex, 20, 2), 1f);
		assertEquals(0f, FontHelper.stringWidth(new char[0], simple, 20, 0));
		// A text of spaces has no ink, so its width is 0, as with the empty text.
		assertEquals(0f, FontHelper.stringWidth("  ".toCharArray(), simple, 20, 0));
	}

	@Test
	void heightsBaselineAdvanceAndKerning() {
		int face = TestDisplays.face(false);
		float inkHeight = FontHelper.stringHeight(TEXT, face, 20);
		float lineHeight = FontHelper.getHeight(face, 20);
		assertTrue(inkHeight > 10 && inkHeight < lineHeight && lineHeight < 30, inkHeight + " " + lineHeight);
		assertEquals(inkHeight, FontHelper.stringHeight(TEXT, TestDisplays.face(true), 20), 0.5f);
		// The baseline is rounded half up to the size's one decimal.
		float baseline = FontHelper.getBaselinePosition(face, 12.5f);
		assertEquals(Math.round(baseline * 10) / 10f, baseline);
		assertTrue(baseline > 10 && baseline < 13, "baseline " + baseline);
		// The advance of "Wl" equals the advances of "W" and "l" added, within 0.01.
		assertEquals(FontHelper.getAdvanceX("W".toCharArray(), face, 20) + FontHelper.getAdvanceX("l".toCharArray(), face, 20), FontHelper.getAdvanceX("Wl".toCharArray(), face, 20), 0.01f);
		// "AV" is a kerned pair in this font, so its kerning is negative, while "ll" gets none.
		assertTrue(FontHelper.getKerning("AV", face, 20) < 0);
		assertEquals(0f, FontHelper.getKerning("ll", face, 20));
	}

	@Test
	void surrogatePairIsOneGlyph() {
		char[] text = "a\uD835\uDC00".toCharArray();
		// At index 1, a high surrogate followed by its low surrogate is 2 chars, but with the
		// length cut to 2 the low surrogate is out of range and the size is 1.
		assertEquals(2, FontHelper.getNextUtfSize(text, text.length, 1));
		assertEquals(1, FontHelper.getNextUtfSize(text, 2, 1));
		FontHelper.InkSpan span = FontHelper.inkSpan(text, TestDisplays.face(false), 20, 0);
		assertEquals(2, span.glyphs.length);
		assertEquals("\uD835\uDC00", span.glyphs[1].text);
		// The emoji is measured whole, not as its lone high surrogate.
		char[] emoji = "\uD83D\uDE00".toCharArray();
		FontRenderContext frc = new FontRenderContext(null, false, false);
		// The expected advance is measured at size 2048 and scaled by 20/2048 to size 20.
		float width = (float) TestDisplays.DEJAVU_SANS.deriveFont(2048f).createGlyphVector(frc, emoji).getGlyphMetrics(0).getAdvanceX() * 20 / 2048;
		assertEquals(width, FontHelper.inkSpan(emoji, TestDisplays.face(false), 20, 0).glyphs[0].advance, 0.01f);
	}
}
