/*
 * Implements the vector graphics engine: it picks a drawer for each image format, converts raw
 * path, gradient and image buffers into Java2D objects, and lays out text as glyph paths drawn
 * through the chosen drawer. Drawers sit in a map keyed by a normalized format, so every display
 * format shares one entry. Text goes through drawString, which chooses a simple or complex layout
 * and sends each glyph path, or the whole string shape, to drawGlyph. drawGlyph builds a per-glyph
 * matrix, either a straight baseline offset or a rotation around a circle of the given radius. A
 * static master clip, shared by all instances, is intersected into every clip set by setClip.
 */
package ej.microvg;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.bvi.BufferedVectorImageDrawer;
import ej.microvg.display.DisplayDrawer;
import ej.microvg.gradient.LLVGDynamicLinearGradientImpl;
import ej.microvg.image.bvi.BufferedVectorImageDrawerFull;
import ej.microvg.paint.VGPaint;
import ej.microvg.path.LLVGDynamicPathImpl;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class VGEngine implements LLVGEngine {
	
	
	/**
	 * Default direction for characters
	 */
	private static final int DIRECTION_CLOCKWISE = 0;
	
	/**
	 * Keyed only by normalized formats, so a drawer registered under any display format is found
	 * by a lookup with any other display format.
	 */
	private final Map<MicroUIImageFormat, VGDrawing> drawers = new HashMap<>();
	/**
	 * Fallback handed out when no drawer matches, so callers never get a null drawer; it is built
	 * from a lambda that returns null.
	 */
	private final VGDrawing stubDrawer = () -> null;
	private final BufferedVectorImageDrawer bufferedVectorImageDrawer = new BufferedVectorImageDrawerFull();
	
 	/**
 	 * Static, so one clip set here affects every engine instance until it is cleared.
 	 */
 	private static Rectangle masterClip;
	
	@Override
	public void registerVGDrawer(VGDrawing drawer) {
		this.drawers.put(normalize(drawer.handledFormat()), drawer);
	}

	@Override
	public void unregisterVGDrawer(MicroUIImageFormat format) {
		this.drawers.remove(normalize(format));
	}

	@Override
	public VGDrawing getVGDrawer(MicroUIGraphicsContext gc) {
		return getVGDrawer(gc.getFormat());
	}

	@Override
	public VGDrawing getVGDrawer(MicroUIImageFormat format) {
		// A registered drawer always wins, including one registered for the display, which
		// replaces the drawer this method would otherwise fetch.
		VGDrawing drawer = getRegisteredVGDrawer(format);
		if (drawer != null) {
			// A drawer is registered
			return drawer;
		}
		// The display drawer is fetched on first use and cached in the map, so later calls find it
		// in the registered map; unregistering the display format drops it, and the next call
		// fetches it again.
		if (normalize(format) == MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY) {
			// This is the display, set and return the display drawer.
			DisplayDrawer displayDrawer = VectorGraphicsNatives.getDisplayDrawer();
			this.drawers.put(MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY, displayDrawer);
			return displayDrawer;
		}
		// No implementation found, return a stub drawer that does nothing.
		return this.stubDrawer;
	}

	private VGDrawing getRegisteredVGDrawer(MicroUIImageFormat format) {
		return this.drawers.get(normalize(format));
	}

	/**
	 * Collapses every display format to MICROUI_IMAGE_FORMAT_DISPLAY so register, unregister and
	 * lookup all use the same key.
	 */
	private static MicroUIImageFormat normalize(MicroUIImageFormat format) {
		if (LLUIDisplay.Instance.isDisplayFormat(format)) { // This is the display
			return MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY;
		}
		return format;
	}

	@Override
	public GeneralPath mapPath(byte[] path) {
		final LLVGDynamicPathImpl engine = VectorGraphicsNatives.getDynamicPathEngine();

		// The header is refreshed first because the data size and offset read next come from it;
		// only then is the data region itself refreshed.
		LLVGPainter.refreshContent(path, 0, engine.getPathHeaderSize());
		int size = engine.getPathDataSize(path);
		int offset = engine.getPathDataOffset(path);
		LLVGPainter.refreshContent(path, offset, size);

		return engine.createGeneralPath(path);
	}

	@Override
	public VGPaint mapGradient(int[] gradientData, float[] gradientMatrix, float[] globalMatrix, int globalAlpha) {
		final LLVGDynamicLinearGradientImpl engine = VectorGraphicsNatives.getDynamicLinearGradientEngine();

		// The color count is read from the refreshed header, and both the colors and the positions
		// arrays hold that many entries, so each is refreshed with the same count.
		LLVGPainter.refreshContent(gradientData, 0, engine.getGradientHeaderSize());
		int count = engine.getGradientNbColors(gradientData);
		LLVGPainter.refreshContent(gradientData, engine.getGradientColorsOffset(gradientData), count);
		LLVGPainter.refreshContent(gradientData, engine.getGradientPositionsOffset(gradientData), count);
		return engine.createGradient(gradientData,
				LLVGPainter.refreshMatrix(gradientMatrix), LLVGPainter.refreshMatrix(globalMatrix), globalAlpha);
	}

	@Override
	public MicroVGImage mapVectorImage(byte[] sniContext) {
		// A null context yields a null image rather than an exception.
		if (sniContext != null) {
			LLVGPainter.refreshContent(sniContext);
			return VectorGraphicsNatives.getVectorImage(sniContext);
		}
		return null;
	}

	/**
	 * Sets a master clip which will be applied to all rendered elements.
	 * 
	 * @param clip <code>null</code> to erase the master clip on following paths, or a
	 *             Rectangle defining the region of the clip.
	 */
	public static void setMasterClip(Rectangle clip) {
		masterClip = clip;
	}

	/**
	 * Equivalent to <code>setMasterClip(null)</code>.
	 */
	public static void disableMasterClip() {
		masterClip = null;
	}

	@Override
	public void setClip(Graphics2D g2d, MicroUIGraphicsContext gc, GeneralPath path, AffineTransform at) {
		// The master clip is intersected after the path clip, so it can only shrink the drawable
		// area and never widen it.
		Util.setClip(g2d, gc, path, at);
		if (masterClip != null) {
			g2d.clipRect(masterClip.x, masterClip.y, masterClip.width, masterClip.height);
		}
	}

	@Override
	public int getFillRule(int fillRule) {
		// Swaps the numbering: input 1 (even-odd) becomes 0, and any other value, including
		// unknown ones, becomes 1 (non-zero).
		switch (fillRule) {
		case 1: // even-odd
			return 0;
		default: // non-zero
			return 1;
		}
	}

	@Override
	public Composite getComposite(int blend) {
		switch (blend) {
		case 0:
			return BlendComposite.SRC;
		case 1:
			return BlendComposite.SRC_OVER;
		case 2:
			return BlendComposite.DST_OVER;
		case 3:
			return BlendComposite.SRC_IN;
		case 4:
			return BlendComposite.DST_IN;
		case 5:
			return BlendComposite.DST_OUT;
		case 6:
			return BlendComposite.PLUS;
		case 7:
			return BlendComposite.SCREEN;
		case 8:
			return BlendComposite.MULTIPLY;
		default:
			// Only blend values 0 to 8 are accepted; any other value throws instead of falling
			// back to a default.
			throw new IllegalArgumentException("Unsupported blend mode: " + blend);
		}
	}

	@Override
	public int drawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint p, float letterSpacing, float radius, int direction) {
		// A closed face returns -6 without drawing; 0 is returned on every other path.
		if (FontHelper.isClosed(face)) {
			// The font has been closed
			return -6;
		}

		if (FontHelper.hasComplexLayout(face)) {
			complexLayoutDrawString(gc, string, face, size, x, y, matrix, blendMode, p, letterSpacing, radius, direction);
		} else {
			simpleLayoutDrawString(gc, string, face, size, x, y, matrix, blendMode, p, letterSpacing, radius, direction);
		}
		return 0;
	}

	private void simpleLayoutDrawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint p, float letterSpacing, float radius, int direction) {
		FontHelper.InkSpan span = FontHelper.inkSpan(string, face, size, letterSpacing);
		// Shifts every glyph left by the ink's left edge, so the first ink pixel lands at x = 0
		// rather than at the pen origin.
		final float origin = -span.left;

		for (FontHelper.PlacedGlyph glyph : span.glyphs) {
			final float glyphCx = origin + glyph.pen;
			final float charWidth = glyph.advance;
			// Each glyph's own text is shaped alone, so its path is always glyph index 0 of that
			// one-glyph vector.
			GeneralPath path = getCharacterGeneralPath(gc, glyph.text, face, size, 0);
			drawGlyph(gc, path, glyphCx, charWidth, face, size, x, y, matrix, blendMode, p, radius, direction);
		}
	}

	private void complexLayoutDrawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint p, float letterSpacing, float radius, int direction) {
		// Without a radius, the whole shaped string is drawn as one path with zero advance and
		// width, so drawGlyph adds only the baseline offset.
		if (0 != radius) { // radius needs to be handled glyph per glyph
			GlyphVector glyphVector = FontHelper.getGlyphVector(string, face, size, letterSpacing);

			// For curved text, anchor the ink origin at x = 0
			final float originShift = -(float) FontHelper.getOutlineBounds(glyphVector.getOutline()).getMinX();
			// Each glyph gets its own pen position and advance, so the arc angle can be worked out
			// per glyph.
			int glyphCount = glyphVector.getNumGlyphs();
			for (int i = 0; i < glyphCount; i++) {
				final float glyphCx = (float) glyphVector.getGlyphPosition(i).getX();
				final float charWidth = glyphVector.getGlyphMetrics(i).getAdvanceX();
				GeneralPath path = new GeneralPath(glyphVector.getGlyphOutline(i));
				// Bring the glyph back to a pen origin, so it rotates around
				// local x = 0 exactly like a single-glyph path.
				path.transform(AffineTransform.getTranslateInstance(-glyphCx, 0));
				drawGlyph(gc, path, glyphCx + originShift, charWidth, face, size, x, y, matrix, blendMode, p, radius, direction);
			}
			return;
		}
		Shape shape = FontHelper.getStringShape(string, face, size, letterSpacing);
		drawGlyph(gc, new GeneralPath(shape), 0, 0, face, size, x, y, matrix, blendMode, p, radius, direction);
	}

	private void drawGlyph(MicroUIGraphicsContext gc, GeneralPath path, float advanceX, float charWidth, int face,
			float size, float x, float y, float[] matrix, int blendMode, VGPaint p, float radius, int direction) {
		float[] localMatrix = MatrixHelper.create();
		MatrixHelper.copy(localMatrix, matrix);
		if (0 == radius) {
			// Regular text
			// Add horizontal position
			MatrixHelper.translate(localMatrix, advanceX, VectorFontNatives.getBaselinePosition(face, size));
		} else {
			// Any direction other than 0 flips the sign, which mirrors both the rotation and the
			// radius offset.
			float sign = direction != DIRECTION_CLOCKWISE ? -1 : 1;
			// The angle places the glyph's center on the arc. With radius 100, advanceX 50 and
			// charWidth 20 it is 90 + 28.65 + 5.73 = 124.38 degrees.
			float angleDegrees = 90 + getAngle(advanceX, radius) + getAngle(charWidth / 2, radius);
			MatrixHelper.rotate(localMatrix, sign * angleDegrees);
			// After rotating, moving by the radius puts the glyph on the circle, and shifting back
			// by half the width centers it on the tangent point.
			MatrixHelper.translate(localMatrix, 0, -sign * radius);
			MatrixHelper.translate(localMatrix, -charWidth / 2, 0);
		}
		LLVGEngine.Instance.getVGDrawer(gc).drawPath(gc, path, x, y, localMatrix, 0, blendMode, p);
	}

	private GeneralPath getCharacterGeneralPath(MicroUIGraphicsContext gc, String string, int face, float size, int glyphIndex) {

		// A 1x1 image is enough because it only supplies a font render context with antialiasing
		// and fractional metrics on, which affect the outline shapes.
		BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB); // we don't need a big image since we will
		// not draw on it
		Graphics2D g2d = (Graphics2D) bi.getGraphics();

		Font font = FontHelper.get(face, size);
		g2d.setFont(font);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		GlyphVector glyphVector = font.createGlyphVector(g2d.getFontRenderContext(), string);
		Shape glyph = glyphVector.getGlyphOutline(glyphIndex);

		return new GeneralPath(glyph);
	}

	private static float getAngle(double advance, float radius) {
		// Arc length over radius gives radians, which are turned into degrees; a zero radius is
		// never passed, because callers only use this for curved text.
		return (float) Math.toDegrees(advance / radius);
	}

	@Override
	public BufferedVectorImageDrawer getBufferedVectorImageDrawer() {
		return this.bufferedVectorImageDrawer;
	}

}
