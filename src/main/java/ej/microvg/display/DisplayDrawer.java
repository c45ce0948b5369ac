/*
 * Draws on the display: fills each path, antialiased, on the display's pixels in device space,
 * clipped, with the engine's fill rule, composite and the given paint. Text is laid out by the
 * engine, which comes back here with each glyph path.
 */
package ej.microvg.display;

import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.LLVGEngine;
import ej.microvg.MatrixHelper;
import ej.microvg.VGDrawing;
import ej.microvg.paint.VGPaint;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The display's drawer.
 */
public class DisplayDrawer implements VGDrawing {

	@Override
	public MicroUIImageFormat handledFormat() {
		return MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY;
	}

	@Override
	public int drawPath(MicroUIGraphicsContext gc, GeneralPath path, float x, float y, float[] matrix, int fillRule,
			int blend, VGPaint paint) {
		LLVGEngine engine = LLVGEngine.Instance;
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.concatenate(MatrixHelper.getTransform(matrix));
		GeneralPath devicePath = new GeneralPath(path.createTransformedShape(at));
		devicePath.setWindingRule(engine.getFillRule(fillRule));

		Graphics2D g2d = gc.getImage().createGraphics();
		engine.setClip(g2d, gc, path, at);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setComposite(engine.getComposite(blend));
		g2d.setPaint(paint.getPaint());
		g2d.fill(devicePath);
		g2d.dispose();
		return 0;
	}

	@Override
	public int drawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint paint, float letterSpacing, float radius, int direction) {
		return LLVGEngine.Instance.drawString(gc, string, face, size, x, y, matrix, blendMode, paint, letterSpacing, radius, direction);
	}
}
