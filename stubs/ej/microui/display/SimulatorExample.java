/*
 * Example that plays the simulator host: it loads a TrueType font, hands it to the vector font
 * drawer, draws a text straight, scaled, rotated and on a circle on a display of its own, fills a
 * path with a gradient, prints the text's width and writes the display to a PNG file.
 * Usage: SimulatorExample FONT.ttf TEXT OUT.png
 */
package ej.microui.display;

import ej.microvg.FontHelper;
import ej.microvg.FontHolder;
import ej.microvg.LLVGEngine;
import ej.microvg.MatrixHelper;
import ej.microvg.font.VectorUiFontDrawer;
import ej.microvg.paint.VGColor;
import ej.microvg.paint.VGPaint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;

/**
 * The example host.
 */
public class SimulatorExample {

	private static final int SIZE = 32;

	/**
	 * @param args the TrueType font file, the text and the PNG file to write
	 * @throws Exception when the font can't be read or the PNG written
	 */
	public static void main(String[] args) throws Exception {
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[0]));
		int face = FontHelper.add(new FontHolder(font, false));
		ByteOrder order = LLUIDisplay.Instance.getEndianness();
		MicroUIFont uiFont = new MicroUIFont(ByteBuffer.allocate(8).order(order).putInt(face).putInt(SIZE).array());

		BufferedImage display = new BufferedImage(480, 480, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = display.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, 480, 480);
		g2d.dispose();
		MicroUIGraphicsContext gc = new MicroUIGraphicsContext(display);
		gc.setColor(0x000080);

		char[] text = args[1].toCharArray();
		VectorUiFontDrawer drawer = new VectorUiFontDrawer();
		drawer.draw(gc, text, uiFont, 10, 10);
		drawer.drawScaledStringBilinear(gc, text, uiFont, 10, 60, 2, 2);
		drawer.drawCharWithRotationBilinear(gc, text[0], uiFont, 400, 20, 410, 40, 45, 255);
		LLVGEngine.Instance.getVGDrawer(gc).drawString(gc, text, face, SIZE, 240, 300, MatrixHelper.createIdentity(), 1,
				new VGColor(0xFF800000), 0, 100, 0);

		// A closed shape of a line, a quad and a cubic, filled with a red to blue gradient.
		ByteBuffer path = ByteBuffer.allocate(8 + 4 * 19).order(order).putInt(4 * 19).putInt(8);
		path.putInt(1).putFloat(0).putFloat(0).putInt(2).putFloat(60).putFloat(0);
		path.putInt(3).putFloat(80).putFloat(30).putFloat(60).putFloat(60);
		path.putInt(4).putFloat(40).putFloat(80).putFloat(20).putFloat(40).putFloat(0).putFloat(60).putInt(0);
		int[] gradient = { 2, 7, 9, Float.floatToIntBits(0), 0, Float.floatToIntBits(60), 0, 0xFFFF0000, 0xFF0000FF, 0,
				Float.floatToIntBits(1) };
		float[] matrix = MatrixHelper.createIdentity();
		MatrixHelper.translate(matrix, 200, 200);
		VGPaint paint = LLVGEngine.Instance.mapGradient(gradient, MatrixHelper.createIdentity(), matrix, 255);
		LLVGEngine.Instance.getVGDrawer(gc).drawPath(gc, LLVGEngine.Instance.mapPath(path.array()), 200, 200,
				MatrixHelper.createIdentity(), 0, 1, paint);

		System.out.println("width: " + drawer.stringWidth(text, uiFont));
		ImageIO.write(display, "png", new File(args[2]));
	}
}
