/*
 * Measures text and builds glyph outlines for AWT fonts kept in a static table, addressed by
 * 1-based handles that add hands out. Most metrics are taken from the font derived at a fixed 2048
 * size and scaled by pxFontSize / 2048, while layout and kerning use the font derived directly at
 * the pixel size. Fonts flagged as complex layout are measured from a whole laid-out GlyphVector
 * outline; others are walked glyph by glyph, summing advance, pair kerning and letter spacing. All
 * ink bounds come from getOutlineBounds, which adds the true extrema of curve segments to a
 * running Box.
 */
package ej.microvg;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Font manipulation helper.
 */
public class FontHelper {

	/**
	 * FontMetrics values are ints, so measuring at this size and scaling keeps fractions a small
	 * size would lose; for example 16 px gives a scale of 16 / 2048 = 0.0078125.
	 */
	private static final int FONT_DEFAULT_EM_SIZE = 2048; 

	private static final int JAVA_VERSION_8 = 8;
	private static final float NO_LETTER_SPACING = 0.0f;

	/**
	 * add returns the list size after appending, which is at least 1, so 0 is never a live handle.
	 */
	public static final int UNLOADED = 0; ///< Error code when a font is not loaded.
	
	/**
	 * Slot index is handle minus one; remove nulls a slot instead of deleting it so the other
	 * handles keep their positions.
	 */
	private static final List<FontHolder> loadedFonts = new ArrayList<FontHolder>();
	
	public static int add(FontHolder font) {
		loadedFonts.add(font);
		return loadedFonts.size();
	}
	
	public static void remove(int fontHandle) {
		// The slot stays in the list, so handle numbers are never reused.
		loadedFonts.set(getIndex(fontHandle), null);
	}
	
	public static int getIndex(int fontHandle) {
		return fontHandle - 1;
	}
	
	public static Font get(int fontHandle, float size) {
		// Each call derives a new Font at the requested size from the stored one.
		return loadedFonts.get(getIndex(fontHandle)).getFont().deriveFont(size);
	}
	
	public static boolean hasComplexLayout(int fontHandle) {
		return loadedFonts.get(getIndex(fontHandle)).hasComplexLayout();
	}

	/** One measured glyph of a string: text placed at horizontal pen position pen, advancing advance pixels. */
	static final class PlacedGlyph {
		final String text;
		final float pen;
		final float advance;

		PlacedGlyph(String text, float pen, float advance) {
			this.text = text;
			this.pen = pen;
			this.advance = advance;
		}
	}

	/**
	 * The x extent of every drawable glyph of a string, plus all placed glyphs.
	 */
	static final class InkSpan {
		final float left;
		final float right;
		final PlacedGlyph[] glyphs;

		InkSpan(float left, float right, PlacedGlyph[] glyphs, int glyphCount) {
			this.left = left;
			this.right = right;
			// Only the filled prefix is kept: the caller sizes its array by char count, and a
			// surrogate pair fills one slot for two chars, so "a" plus a pair gives 2 glyphs from
			// 3 chars.
			this.glyphs = Arrays.copyOf(glyphs, glyphCount);
		}
	}
	
	/**
	 * Gets the width of the given char array.
	 * 
	 * @param string the string we want to know the with
	 * @param font the loaded font used to render the text
	 * @param pxFontSize the font size in pixel
	 * @param letterSpacing the letter spacing  in pixel
	 * @return the width of the display string
	 */
	public static float stringWidth(char[] string, int font, float pxFontSize, float letterSpacing) {
		// Empty text or a non-positive size returns before any font is looked up.
		if (pxFontSize <= 0 || string.length == 0)
			return 0;
		// Letter spacing is already applied to the glyph positions by getGlyphVector, so the
		// outline width includes it.
		if (hasComplexLayout(font))
			return Math.max(0, (float) getOutlineBounds(getGlyphVector(string, font, pxFontSize, letterSpacing).getOutline()).getWidth());
		InkSpan span = inkSpan(string, font, pxFontSize, letterSpacing);
		// The result is the ink extent, not the pen advance, so leading and trailing whitespace
		// add nothing; a string of only whitespace keeps left and right at 0 and gives 0.
		return Math.max(0, span.right - span.left);
	}

	/**
	 * Walks the string glyph by glyph (surrogate pairs kept together) and
	 * returns the ink extent of the really drawn glyphs, relative to the
	 * string start.
	 */
	static InkSpan inkSpan(char[] string, int font, float pxFontSize, float letterSpacing) {
		float pen = 0.0f;
		float left = 0.0f;
		float right = 0.0f;
		boolean hasGlyphBounds = false;
		// Bounds are read at the 2048 size and multiplied by scale below, while advances and
		// kerning are scaled by their own helpers.
		Font f = get(font, FONT_DEFAULT_EM_SIZE);
		float scale = pxFontSize / FONT_DEFAULT_EM_SIZE;
		int length = string.length;
		PlacedGlyph[] glyphs = new PlacedGlyph[length];
		int glyphCount = 0;
		int offset = 0;
		while (offset < length) {
			// A high surrogate with a following char is handled as one two-char glyph.
			int s = getNextUtfSize(string, length, offset);
			String t = new String(string, offset, s);
			offset += s;
			Rectangle2D bb = getGlyphBounds(f, t);
			// A glyph whose outline has zero width draws nothing: it widens no bounds but still
			// moves the pen.
			if (0 != (bb.getMaxX() - bb.getMinX())) {
				float glyphLeft = pen + (float) (bb.getMinX() * scale);
				float glyphRight = pen + (float) (bb.getMaxX() * scale);
				if (hasGlyphBounds) {
					left = Math.min(left, glyphLeft);
					right = Math.max(right, glyphRight);
				} else { // first drawable glyph
					left = glyphLeft;
					right = glyphRight;
					hasGlyphBounds = true;
				}
			} //else whitespace
			float adv = getAdvanceX(t.toCharArray(), font, pxFontSize);
			glyphs[glyphCount++] = new PlacedGlyph(t, pen, adv);
			float kerning = 0.0f;
			// Kerning is looked up between this glyph and the next one, so the last glyph gets
			// none.
			if (offset < length) {
				int nextSize = getNextUtfSize(string, length, offset);
				kerning = getKerning(t + new String(string, offset, nextSize), font, pxFontSize);
			}
			// Example: pen 0, advance 8, kerning -0.5 and spacing 1 put the next glyph at pen 8.5.
			pen += adv + kerning + letterSpacing; //incl. whitespaces
		}
		return new InkSpan(left, right, glyphs, glyphCount);
	}

	/**
	 * Gets the height of the given char array.
	 * 
	 * @param string the string we want to know the height
	 * @param font the loaded font used to render the text
	 * @param pxFontSize the font size in pixel
	 * @return the height of text string
	 */
	public static float stringHeight(char[] string, int font, float pxFontSize) {
		if (pxFontSize <= 0 || string.length == 0)
			return 0;
		// Letter spacing only shifts glyphs along x, so height is measured without it.
		if (hasComplexLayout(font))
			return (float) getOutlineBounds(getGlyphVector(string, font, pxFontSize, NO_LETTER_SPACING).getOutline()).getHeight();
		Font f = get(font, FONT_DEFAULT_EM_SIZE);
		float scale = pxFontSize / FONT_DEFAULT_EM_SIZE;
		// The whole string is one glyph vector, so the height is the ink height of its tallest and
		// lowest marks, not the font line height.
		Rectangle2D stringBounds = getGlyphBounds(f, new String(string));
		return scale * (float) (stringBounds.getMaxY() - stringBounds.getMinY());
	}

	/**
	 * Compute the baseline position of a given font at a particular size.
	 * @param font the given font
	 * @param pxFontSize the font size in pixel
	 * @return the baseline position of the font
	 */
	public static float getBaselinePosition(int font, float pxFontSize) {
		Font f = get(font, FONT_DEFAULT_EM_SIZE);
		FontMetrics fontMetrics = getMetrics(f);
		float scale = pxFontSize / FONT_DEFAULT_EM_SIZE;
		float result = 0.0f;
		if (pxFontSize <= 0)
			return 0;
		// On Java 8 half the leading is subtracted; getLeading returns an int, so a leading of 5
		// removes 2.
		if (JAVA_VERSION_8 == VectorGraphicsNatives.getJavaVersion())
			result = fontMetrics.getMaxAscent() - fontMetrics.getLeading() / 2;
		else
			result = fontMetrics.getMaxAscent();
		
		result *= scale;
		// Rounds half up to the decimal precision of pxFontSize; for 12.5 px getMul gives 10 and a
		// raw 9.87 becomes (int)(98.7 + 0.5) / 10 = 9.9.
		return round(result, getMul(pxFontSize), false);
	}

	/**
	 * Finds the first power of ten, from 1 to 10000, at which truncating value changes nothing;
	 * 12.5 fails at 1 and passes at 10. If none matches, the loop ends with 100000.
	 */
	private static float getMul(float value) {
		float mul = 1.0f;
		for (int i = 0; i < 5; i++)
			if (round(value, mul, true) != value)
				mul *= 10.0f;
			else
				break;
		return mul;
	}

	private static float round(float value, float mul, boolean floor) {
		// The int cast truncates toward zero; floor false adds 0.5 first, which rounds half up for
		// positive values.
		return (int) (value * mul + (floor ? 0.0f : 0.5f)) / mul;
	}

	private static FontMetrics getMetrics(Font font) {
		// A new Canvas is built on each call only to obtain metrics for the font.
		return new Canvas().getFontMetrics(font);
	}
	
	private static Rectangle2D getGlyphBounds(Font f, String string) {
		// Identity transform with antialiasing and fractional metrics on; bounds come from the
		// outline's segments rather than from the glyph vector's own bounds.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		GlyphVector glyphVector = f.createGlyphVector(frc, string.toCharArray());
		return getOutlineBounds(glyphVector.getOutline());
	}

	/** Bounding box of a shape, computed from actual segment extrema. */
	static Rectangle2D getOutlineBounds(Shape shape) {
		Box box = new Box();
		// Six slots hold the three points of a cubic segment, the largest kind.
		double[] coords = new double[6];
		// The end of the previous segment is tracked because curve segments only carry their
		// control and end points.
		double currentX = 0;
		double currentY = 0;
		PathIterator iterator = shape.getPathIterator(null);
		while (!iterator.isDone()) {
			int segment = iterator.currentSegment(coords);
			// A close segment carries no coordinates, so it adds nothing and leaves the current
			// point unchanged.
			if (PathIterator.SEG_CLOSE != segment) {
				if (box.empty)
					seed(box, segment, coords, currentX, currentY);
				int end = endPointIndex(segment);
				double endX = coords[end];
				double endY = coords[end + 1];
				box.add(endX, endY);
				// A curve can bulge past its end points; a quad from x 0 through control 10 back
				// to 0 reaches x 5 at t 0.5, which end points alone would miss.
				if (PathIterator.SEG_QUADTO == segment)
					addQuadExtrema(box, coords, currentX, currentY);
				else if (PathIterator.SEG_CUBICTO == segment)
					addCubicExtrema(box, coords, currentX, currentY);
				currentX = endX;
				currentY = endY;
			}
			iterator.next();
		}
		return box.toRectangle();
	}
	
	private static void seed(Box box, int segment, double[] coords, double currentX, double currentY) {
		if (segment == PathIterator.SEG_MOVETO)
			box.add(coords[0], coords[1]);
		else //no move: start from the current point
			box.add(currentX, currentY);
	}

	private static int endPointIndex(int segment) {
		if (segment == PathIterator.SEG_MOVETO || PathIterator.SEG_LINETO == segment)
			return 0;
		if (PathIterator.SEG_QUADTO == segment)
			return 2;
		return 4;
	}
	
	private static void addQuadExtrema(Box box, double[] coords, double currentX, double currentY) {		
		// Only a parameter strictly inside ]0,1[ adds a point; ends are already covered by the
		// segment end points.
		double t = quadExtremum(currentX, coords[0], coords[2]);
		if (t > 0 && t < 1)
			box.addX(quadAt(currentX, coords[0], coords[2], t));
		t = quadExtremum(currentY, coords[1], coords[3]);
		if (t > 0 && t < 1)
			box.addY(quadAt(currentY, coords[1], coords[3], t));
	}

	private static void addCubicExtrema(Box box, double[] coords, double currentX, double currentY) {
		double[] roots = new double[2];
		int nb = cubicExtrema(currentX, coords[0], coords[2], coords[4], roots);
		int k = 0;
		while (k < nb) {
			box.addX(cubicAt(currentX, coords[0], coords[2], coords[4], roots[k]));
			k++;
		}
		nb = cubicExtrema(currentY, coords[1], coords[3], coords[5], roots);
		k = 0;
		while (k < nb) {
			box.addY(cubicAt(currentY, coords[1], coords[3], coords[5], roots[k]));
			k++;
		}
	}

	/** Parameter of the quadratic extremum, or -1 for a degenerate curve. */
	private static double quadExtremum(double v0, double v1, double v2) {
		// Setting the derivative to zero gives t = (v0 - v1) / (v0 - 2 v1 + v2); for 0, 10, 0 that
		// is -10 / -20 = 0.5.
		double denominator = v0 - 2 * v1 + v2;
		if (0 == denominator)
			return -1; //degenerate quad, no interior extremum
		return (v0 - v1) / denominator;
	}

	private static double quadAt(double v0, double v1, double v2, double t) {
		double u = 1 - t;
		return u * u * v0 + 2 * u * t * v1 + t * t * v2;
	}

	/** Writes the cubic extremum roots (in ]0,1[) into roots and returns their count. */
	private static int cubicExtrema(double v0, double v1, double v2, double v3, double[] roots) {
		// a, b and c are the coefficients of the derivative divided by 3, written as a t² + b t +
		// c, so its roots are the extremum parameters.
		double a = -v0 + 3 * v1 - 3 * v2 + v3;
		double b = 2 * v0 - 4 * v1 + 2 * v2;
		double c = -v0 + v1;
		int nb = 0;
		// With a at 0 the derivative is linear and has at most one root, t = -c / b.
		if (0 == a) {
			if (0 != b) {
				double t = -c / b;
				if (t > 0 && t < 1)
					roots[nb++] = t;
			} //else no extremum
			return nb;
		}
		double discriminant = b * b - 4 * a * c;
		if (discriminant < 0)
			return 0;
		double sq = Math.sqrt(discriminant);
		double t1 = (-b + sq) / (2 * a);
		double t2 = (-b - sq) / (2 * a);
		// A zero discriminant makes t1 equal t2 and both may be stored; adding the same point
		// twice leaves the box unchanged.
		if (t1 > 0 && t1 < 1)
			roots[nb++] = t1;
		if (t2 > 0 && t2 < 1)
			roots[nb++] = t2;
		return nb;
	}
	
	private static double cubicAt(double v0, double v1, double v2, double v3, double t) {
		double u = 1 - t;
		// Bernstein form of the cubic at parameter t.
		return u * u * u * v0 + 3 * u * u * t * v1 + 3 * u * t * t * v2 + t * t * t * v3;
	}

	/**
	 * Running bounding box of the points added so far; empty until the first point.
	 */
	private static final class Box {
		/**
		 * Sentinels make the first added value set both the min and the max.
		 */
		private double minX = Double.MAX_VALUE;
		private double maxX = -Double.MAX_VALUE;
		private double minY = Double.MAX_VALUE;
		private double maxY = -Double.MAX_VALUE;
		private boolean empty = true;

		void add(double x, double y) {
			addX(x);
			addY(y);
		}

		/**
		 * X and Y can be widened separately because curve extrema in one axis need not share a
		 * parameter with the other.
		 */
		void addX(double x) {
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			empty = false;
		}

		void addY(double y) {
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
			empty = false;
		}

		Rectangle2D toRectangle() {
			if (empty)
				return new Rectangle2D.Float(0, 0, 0, 0);
			return new Rectangle2D.Float((float) minX, (float) minY, (float) (maxX - minX), (float) (maxY - minY));
		}
	}
	
	private static final char MIN_HIGH_SURROGATE = '\uD800';
	private static final char MAX_HIGH_SURROGATE = '\uDBFF';

	private static boolean isSurrogateHighPart(int utf16) {
		if(utf16 >= MIN_HIGH_SURROGATE && utf16 <= MAX_HIGH_SURROGATE)
			return true;
		return false;
	}
	
	public static int getNextUtfSize(char[] text, int nbElements, int index) {
		// A high surrogate at the last index counts as one char; otherwise whatever char follows
		// is taken as its partner.
		if(isSurrogateHighPart(text[index]) && ((index + 1) < nbElements)) {
			return 2;
		}
		else
			return 1;
	}
	
	/**
	 * Gets the advance of the given char array.
	 * 
	 * @param text the char array
	 * @param font the loaded font used to render the text
	 * @param pxFontSize the font size in pixel
	 * @return the advance of the text
	 */
	public static float getAdvanceX(char[] text, int font, float pxFontSize) {
		Font f = get(font, FONT_DEFAULT_EM_SIZE);
		FontMetrics metrics = getMetrics(f);
		float scale = pxFontSize / FONT_DEFAULT_EM_SIZE;
		// All chars of text are measured together, so a surrogate pair gives its character's
		// width, as an int width at the 2048 size then scaled.
		return metrics.charsWidth(text, 0, text.length) * scale;
	}

	/**
	 * Returns the kerning between the first and second character for the font.
	 * @param text a two-characters string.
	 * @param font the font used to render the text
	 * @param pxFontSize the font size in pixel
	 * @return the kerning between the two characters of the text.
	 */
	public static float getKerning(String text, int font, float pxFontSize) {
		// Fractional metrics are off and both layouts use the pixel-size font, so the two results
		// differ only by the kerning attribute.
		FontRenderContext frcNoHint = new FontRenderContext(null, false, false);
		Font f = get(font, pxFontSize);
		HashMap<TextAttribute, Object> map  = new HashMap<TextAttribute, Object>();
		map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
		Font kerningFont = f.deriveFont(map);
		char[] chars = text.toCharArray();
		GlyphVector glyphVector0 = f.layoutGlyphVector(frcNoHint, chars, 0, chars.length, Font.LAYOUT_LEFT_TO_RIGHT);
		GlyphVector glyphVector1 = kerningFont.layoutGlyphVector(frcNoHint, chars, 0, chars.length, Font.LAYOUT_LEFT_TO_RIGHT);

		float noKerningMaxX = (float) glyphVector0.getLogicalBounds().getMaxX();
		float kerningMaxX = (float) glyphVector1.getLogicalBounds().getMaxX();
		// Negative when kerning pulls the pair closer, since the kerned layout then ends further
		// left.
		return kerningMaxX - noKerningMaxX;
	}

	/**
	 * Gets the height of the given font at the given size.
	 * 
	 * @param font the loaded font used to render the text
	 * @param pxFontSize the font size in pixel
	 * @return the height of the font
	 */
	public static float getHeight(int font, float pxFontSize) {
		if (pxFontSize <= 0)
			return 0;
		Font f = get(font, FONT_DEFAULT_EM_SIZE);
		float scale = pxFontSize / FONT_DEFAULT_EM_SIZE;
		// FontMetrics height is ascent plus descent plus leading, read at the 2048 size and
		// scaled.
		return scale * getMetrics(f).getHeight();
	}
	
	/**
	 * Is the path corresponding to the font closed.
	 *
	 * @param font the loaded font used to render the text
	 * @return true if the font only returns closed paths, false otherwise
	 */
	public static boolean isClosed(int font) {
		// Only the unloaded handle reports closed paths.
		if(font == UNLOADED)
			return true;
		return false;
	}
	
	private static int getLayoutDirection(char[] string) {
		// The first strong directional char decides; neutral chars are skipped, and text with none
		// lays out left to right.
		for (int i = 0; i < string.length; i++) {
			byte directionOfLeftMostL2RorR2LCharacter = Character.getDirectionality(string[i]);
			if(Character.DIRECTIONALITY_RIGHT_TO_LEFT == directionOfLeftMostL2RorR2LCharacter ||
					Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC == directionOfLeftMostL2RorR2LCharacter)
				return Font.LAYOUT_RIGHT_TO_LEFT;
			else if (Character.DIRECTIONALITY_LEFT_TO_RIGHT == directionOfLeftMostL2RorR2LCharacter)
				return Font.LAYOUT_LEFT_TO_RIGHT;
		}
		return Font.LAYOUT_LEFT_TO_RIGHT;
	}

	static GlyphVector getGlyphVector(char[] string, int font, float pxFontSize, float letterSpacing) {
		// Derived at pixel size, so glyph positions and the spacing offsets below are in pixels.
		Font f = get(font, pxFontSize);
		FontRenderContext frc = new FontRenderContext(null, true, true);
		GlyphVector glyphVector = f.layoutGlyphVector(frc, string, 0, string.length, getLayoutDirection(string));
		if (0 != letterSpacing) {
			int glyphCount = glyphVector.getNumGlyphs();
			// Positions are absolute, so glyph i moves by i times the spacing and glyph 0 stays;
			// with spacing 2 the fourth glyph moves 6 px right.
			for (int i = 1; i < glyphCount; i++) {
				Point2D glyphPosition = glyphVector.getGlyphPosition(i);
				glyphPosition.setLocation(glyphPosition.getX() + i * letterSpacing, glyphPosition.getY());
				glyphVector.setGlyphPosition(i, glyphPosition);
			}
		}
		return glyphVector;
	}
	
	static Shape getStringShape(char[] string, int font, float pxFontSize, float letterSpacing) {
		Shape glyphShape = getGlyphVector(string, font, pxFontSize, letterSpacing).getOutline(); 
		AffineTransform at = new AffineTransform(); 
		// The outline is shifted so its leftmost ink lands at x 0; a minimum x of 1.5 gives a
		// translation of -1.5.
		float leftSideBearing = (float) getOutlineBounds(glyphShape).getMinX();
		at.translate(-leftSideBearing,0);
		glyphShape = at.createTransformedShape(glyphShape);
		return glyphShape;
	}
}
