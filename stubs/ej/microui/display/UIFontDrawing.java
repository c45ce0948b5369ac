/*
 * Stand-in for the simulator host's font drawer interface: the methods that a drawer of one font
 * format implements, the host calling them for each font of that format.
 */
package ej.microui.display;

/**
 * Stand-in of the host's font drawer.
 */
public interface UIFontDrawing {

	/**
	 * @return the font format this drawer handles
	 */
	MicroUIFontFormat handledFormat();

	/**
	 * @param string the text
	 * @param font the font
	 * @return the width of the text in pixels
	 */
	int stringWidth(char[] string, MicroUIFont font);

	/**
	 * Draws a text.
	 *
	 * @param gc the target
	 * @param string the text
	 * @param font the font
	 * @param x the x destination
	 * @param y the y destination
	 */
	void draw(MicroUIGraphicsContext gc, char[] string, MicroUIFont font, int x, int y);

	/**
	 * Draws a scaled text.
	 *
	 * @param gc the target
	 * @param string the text
	 * @param font the font
	 * @param x the x destination
	 * @param y the y destination
	 * @param xRatio the horizontal scale
	 * @param yRatio the vertical scale
	 */
	void drawScaledStringBilinear(MicroUIGraphicsContext gc, char[] string, MicroUIFont font, int x, int y, float xRatio, float yRatio);

	/**
	 * Draws a rotated char with bilinear interpolation.
	 *
	 * @param gc the target
	 * @param c the char
	 * @param font the font
	 * @param destX the x destination
	 * @param destY the y destination
	 * @param xRotation the x of the rotation center
	 * @param yRotation the y of the rotation center
	 * @param angle the angle in degrees
	 * @param alpha the opacity, 0 to 255
	 */
	void drawCharWithRotationBilinear(MicroUIGraphicsContext gc, char c, MicroUIFont font, int destX, int destY, int xRotation,
			int yRotation, float angle, int alpha);

	/**
	 * Draws a rotated char with nearest neighbor interpolation.
	 *
	 * @param gc the target
	 * @param c the char
	 * @param font the font
	 * @param destX the x destination
	 * @param destY the y destination
	 * @param xRotation the x of the rotation center
	 * @param yRotation the y of the rotation center
	 * @param angle the angle in degrees
	 * @param alpha the opacity, 0 to 255
	 */
	void drawCharWithRotationNearestNeighbor(MicroUIGraphicsContext gc, char c, MicroUIFont font, int destX, int destY, int xRotation,
			int yRotation, float angle, int alpha);
}
