/*
 * The vector graphics engine's interface: drawer registry, buffer mapping, clip, fill rule, blend
 * and text drawing, with the one engine that the simulator uses.
 */
package ej.microvg;

import ej.microui.display.MicroUIFontFormat;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.MicroUIImageFormat;
import ej.microvg.bvi.BufferedVectorImageDrawer;
import ej.microvg.paint.VGPaint;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The vector graphics engine.
 */
public interface LLVGEngine {

	/**
	 * The engine.
	 */
	LLVGEngine Instance = new VGEngine();

	/**
	 * The font format of vector fonts.
	 */
	MicroUIFontFormat VECTOR_FONT_FORMAT = MicroUIFontFormat.MICROUI_FONT_FORMAT_CUSTOM;

	/**
	 * Registers a drawer for the format it handles, replacing the one registered before.
	 *
	 * @param drawer the drawer
	 */
	void registerVGDrawer(VGDrawing drawer);

	/**
	 * Unregisters the drawer of a format.
	 *
	 * @param format the format
	 */
	void unregisterVGDrawer(MicroUIImageFormat format);

	/**
	 * @param gc the target
	 * @return the drawer of the target's format, never null
	 */
	VGDrawing getVGDrawer(MicroUIGraphicsContext gc);

	/**
	 * @param format the format
	 * @return the drawer of the format, never null
	 */
	VGDrawing getVGDrawer(MicroUIImageFormat format);

	/**
	 * @param path a path buffer
	 * @return the path
	 */
	GeneralPath mapPath(byte[] path);

	/**
	 * @param gradientData a linear gradient buffer
	 * @param gradientMatrix the gradient's matrix
	 * @param globalMatrix the drawing's matrix
	 * @param globalAlpha the opacity, 0 to 255
	 * @return the paint of the gradient
	 */
	VGPaint mapGradient(int[] gradientData, float[] gradientMatrix, float[] globalMatrix, int globalAlpha);

	/**
	 * @param sniContext a vector image's SNI context
	 * @return the image, or null for a null context
	 */
	MicroVGImage mapVectorImage(byte[] sniContext);

	/**
	 * Clips a Graphics2D to the target's clip and the bounds of a path.
	 *
	 * @param g2d the Graphics2D to clip
	 * @param gc the target
	 * @param path the path
	 * @param at the path's transform
	 */
	void setClip(Graphics2D g2d, MicroUIGraphicsContext gc, GeneralPath path, AffineTransform at);

	/**
	 * @param fillRule the fill rule: 1 for even-odd, non-zero else
	 * @return the winding rule of java.awt.geom.GeneralPath
	 */
	int getFillRule(int fillRule);

	/**
	 * @param blend the blend mode, 0 to 8
	 * @return the composite of the blend mode
	 */
	Composite getComposite(int blend);

	/**
	 * Draws a text as glyph paths through the target's drawer.
	 *
	 * @param gc the target
	 * @param string the text
	 * @param face the font handle
	 * @param size the font size in pixels
	 * @param x the x destination
	 * @param y the y destination
	 * @param matrix the transform
	 * @param blendMode the blend mode
	 * @param p the paint
	 * @param letterSpacing the letter spacing in pixels
	 * @param radius the radius of the circle the text follows, 0 for a straight text
	 * @param direction 0 clockwise, counter-clockwise else
	 * @return 0, or -6 for a closed face
	 */
	int drawString(MicroUIGraphicsContext gc, char[] string, int face, float size, float x, float y, float[] matrix,
			int blendMode, VGPaint p, float letterSpacing, float radius, int direction);

	/**
	 * @return the drawer of buffered vector images
	 */
	BufferedVectorImageDrawer getBufferedVectorImageDrawer();
}
