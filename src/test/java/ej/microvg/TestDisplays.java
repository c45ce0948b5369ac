/*
 * Test helper playing the host: the DejaVu Sans face from Debian's fonts-dejavu-core, display
 * contexts of one background color, and the bounds of what was drawn on them.
 */
package ej.microvg;

import ej.microui.display.MicroUIGraphicsContext;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

final class TestDisplays {

	static final Font DEJAVU_SANS = loadFont();

	private static Font loadFont() {
		try {
			return Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int face(boolean complexLayout) {
		return FontHelper.add(new FontHolder(DEJAVU_SANS, complexLayout));
	}

	static MicroUIGraphicsContext display(int size, int background) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				image.setRGB(x, y, background);
		return new MicroUIGraphicsContext(image);
	}

	static int pixel(MicroUIGraphicsContext gc, int x, int y) {
		return gc.getImage().getRGB(x, y);
	}

	/** Bounds of the pixels that differ from the background, or null when there are none. */
	static Rectangle ink(MicroUIGraphicsContext gc, int background) {
		Rectangle bounds = null;
		BufferedImage image = gc.getImage();
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) != background) {
					if (bounds == null)
						bounds = new Rectangle(x, y, 1, 1);
					else
						bounds.add(new Rectangle(x, y, 1, 1));
				}
		return bounds;
	}

	static GeneralPath rect(float x, float y, float width, float height) {
		return new GeneralPath(new Rectangle2D.Float(x, y, width, height));
	}
}
