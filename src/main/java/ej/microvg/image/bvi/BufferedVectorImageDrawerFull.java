/*
 * Records into buffered vector images: each path drawn into a buffered vector image's context is
 * added, in image space, to the vector image that the context names. Text is laid out by the
 * engine, which comes back here with each glyph path.
 */
package ej.microvg.image.bvi;

import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.LLVGEngine;
import ej.microvg.MatrixHelper;
import ej.microvg.bvi.BufferedVectorImageDrawer;
import ej.microvg.paint.VGPaint;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The drawer of buffered vector images.
 */
public class BufferedVectorImageDrawerFull implements BufferedVectorImageDrawer {

	@Override
	public MicroUIImageFormat handledFormat() {
		return MicroUIImageFormat.MICROUI_IMAGE_FORMAT_CUSTOM;
	}

	@Override
	public int drawPath(MicroUIGraphicsContext gc, GeneralPath path, float x, float y, float[] matrix, int fillRule,
			int blend, VGPaint paint) {
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.concatenate(MatrixHelper.getTransform(matrix));
		GeneralPath imagePath = new GeneralPath(path.createTransformedShape(at));
		LLVGEngine.Instance.mapVectorImage(gc.getSNIContext()).addPath(imagePath, fillRule, blend, paint);
		return 0;
	}

	@Override
	public int drawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y,
			float[] matrix, int blendMode, VGPaint paint, float letterSpacing, float radius, int direction) {
		return LLVGEngine.Instance.drawString(gc, string, face, size, x, y, matrix, blendMode, paint, letterSpacing, radius, direction);
	}
}
