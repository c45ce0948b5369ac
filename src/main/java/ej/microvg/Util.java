/*
 * Clip helper of the drawers: a path is drawn only where the target's clip and the path's own
 * bounds meet, in device space.
 */
package ej.microvg;

import ej.microui.display.MicroUIGraphicsContext;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Drawing helper.
 */
public class Util {

	/**
	 * Sets the clip of a Graphics2D to the target's clip rectangle intersected with the bounds of
	 * the transformed path.
	 *
	 * @param g2d the Graphics2D to clip
	 * @param gc the target
	 * @param path the path
	 * @param at the path's transform to device space
	 */
	public static void setClip(Graphics2D g2d, MicroUIGraphicsContext gc, GeneralPath path, AffineTransform at) {
		g2d.setClip(gc.getClip().intersection(path.createTransformedShape(at).getBounds()));
	}
}
