/*
 * Stand-in for a graphics context that the simulator host hands in: a drawing target with a
 * format, a color and a clip rectangle, holding either the display's pixels or, for a buffered
 * vector image, the image's SNI context.
 */
package ej.microui.display;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Stand-in of a host graphics context.
 */
public class MicroUIGraphicsContext {

	private final MicroUIImageFormat format;
	private final BufferedImage image;
	private final byte[] sniContext;
	private final Rectangle clip;
	private int color;

	/**
	 * Creates a context on the display's pixels; its clip is the whole image.
	 *
	 * @param image the display's pixels, TYPE_INT_ARGB
	 */
	public MicroUIGraphicsContext(BufferedImage image) {
		this.format = MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY;
		this.image = image;
		this.sniContext = null;
		this.clip = new Rectangle(image.getWidth(), image.getHeight());
	}

	/**
	 * Creates a context on a buffered vector image.
	 *
	 * @param sniContext the image's SNI context
	 */
	public MicroUIGraphicsContext(byte[] sniContext) {
		this.format = MicroUIImageFormat.MICROUI_IMAGE_FORMAT_CUSTOM;
		this.image = null;
		this.sniContext = sniContext;
		this.clip = new Rectangle();
	}

	/**
	 * @return the format of the target
	 */
	public MicroUIImageFormat getFormat() {
		return this.format;
	}

	/**
	 * @return the display's pixels, or null for a buffered vector image
	 */
	public BufferedImage getImage() {
		return this.image;
	}

	/**
	 * @return the buffered vector image's SNI context, or null for the display
	 */
	public byte[] getSNIContext() {
		return this.sniContext;
	}

	/**
	 * @return the current color, 0xRRGGBB
	 */
	public int getMicroUIColor() {
		return this.color;
	}

	/**
	 * @param color the new color, 0xRRGGBB
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the clip rectangle
	 */
	public Rectangle getClip() {
		return new Rectangle(this.clip);
	}

	/**
	 * Sets the clip rectangle.
	 *
	 * @param x the left of the clip
	 * @param y the top of the clip
	 * @param width the width of the clip
	 * @param height the height of the clip
	 */
	public void setClip(int x, int y, int width, int height) {
		this.clip.setBounds(x, y, width, height);
	}
}
