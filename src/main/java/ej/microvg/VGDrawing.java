/*
 * A drawer of vector paths and texts for one image format. Both draw methods do nothing by
 * default, which is the whole of the engine's stub drawer.
 */
package ej.microvg;

import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.paint.VGPaint;

import java.awt.geom.GeneralPath;

/**
 * Draws vector paths and texts on the targets of one format.
 */
@FunctionalInterface
public interface VGDrawing {

	/**
	 * @return the format this drawer handles
	 */
	MicroUIImageFormat handledFormat();

	/**
	 * Fills a path.
	 *
	 * @param gc the target
	 * @param path the path
	 * @param x the x destination
	 * @param y the y destination
	 * @param matrix the transform, applied after the translation to (x, y)
	 * @param fillRule the fill rule
	 * @param blend the blend mode
	 * @param paint the paint
	 * @return 0
	 */
	default int drawPath(MicroUIGraphicsContext gc, GeneralPath path, float x, float y, float[] matrix, int fillRule,
			int blend, VGPaint paint) {
		return 0;
	}

	/**
	 * Draws a text; see {@link LLVGEngine#drawString}.
	 *
	 * @param gc the target
	 * @param string the text
	 * @param face the font handle
	 * @param size the font size in pixels
	 * @param x the x destination
	 * @param y the y destination
	 * @param matrix the transform
	 * @param blendMode the blend mode
	 * @param paint the paint
	 * @param letterSpacing the letter spacing in pixels
	 * @param radius the radius of the circle the text follows, 0 for a straight text
	 * @param direction 0 clockwise, counter-clockwise else
	 * @return 0, or an error code
	 */
	default int drawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint paint, float letterSpacing, float radius, int direction) {
		return 0;
	}
}
