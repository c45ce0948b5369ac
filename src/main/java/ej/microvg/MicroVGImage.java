/*
 * A vector image: the paths drawn into it, in image space, each kept with its fill rule, blend
 * mode and paint, and replayed in that order through a target's drawer.
 */
package ej.microvg;

import ej.microui.display.MicroUIGraphicsContext;
import ej.microvg.paint.VGPaint;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * A vector image.
 */
public class MicroVGImage {

	private final List<Element> elements = new ArrayList<Element>();

	/**
	 * Adds a path to the image.
	 *
	 * @param path the path, in image space
	 * @param fillRule the fill rule
	 * @param blend the blend mode
	 * @param paint the paint
	 */
	public void addPath(GeneralPath path, int fillRule, int blend, VGPaint paint) {
		this.elements.add(new Element(path, fillRule, blend, paint));
	}

	/**
	 * Draws the image at the origin of a target, through the target's drawer.
	 *
	 * @param gc the target
	 */
	public void draw(MicroUIGraphicsContext gc) {
		VGDrawing drawer = LLVGEngine.Instance.getVGDrawer(gc);
		float[] identity = MatrixHelper.createIdentity();
		for (Element element : this.elements) {
			drawer.drawPath(gc, element.path, 0, 0, identity, element.fillRule, element.blend, element.paint);
		}
	}

	private static final class Element {
		final GeneralPath path;
		final int fillRule;
		final int blend;
		final VGPaint paint;

		Element(GeneralPath path, int fillRule, int blend, VGPaint paint) {
			this.path = path;
			this.fillRule = fillRule;
			this.blend = blend;
			this.paint = paint;
		}
	}
}
