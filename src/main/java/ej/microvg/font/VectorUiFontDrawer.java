/*
 * Draws and measures text for fonts in the vector font format by reading a face id and a size from
 * each font's data and handing them to the vector engine's drawer for the target context. The font
 * data holds the face as a 32-bit int at offset 0 and the size as a 32-bit int at offset 4, both
 * in the display's byte order. Each draw method builds its transform matrix, turns the context
 * color into a paint, and calls drawString with no letter spacing, no radius and the default
 * direction, so text is always laid out straight.
 */
package ej.microvg.font;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.MicroUIFont;
import ej.microui.display.MicroUIFontFormat;
import ej.microui.display.MicroUIGraphicsContext;
import ej.microui.display.UIFontDrawing;
import ej.microvg.FontHelper;
import ej.microvg.LLVGEngine;
import ej.microvg.MatrixHelper;
import ej.microvg.paint.VGColor;
import ej.microvg.paint.VGPaint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VectorUiFontDrawer implements UIFontDrawing {
	private static final int INT_SIZE = 4;
	private static final int OPAQUE = 255;
	
	/**
	 * Default radius for no arc
	 */
	private static final int NO_RADIUS = 0;
	
	/**
	 * Default direction for characters
	 */
	private static final int DEFAULT_DIRECTION = 0;
	
	@Override
	public MicroUIFontFormat handledFormat() {
		return LLVGEngine.VECTOR_FONT_FORMAT;
	}

	@Override
	public int stringWidth(char[] string, MicroUIFont font) {
		ByteBuffer fontDataBuffer = mapBuffer(font);
		int face = getFace(fontDataBuffer);
		int size = getSize(fontDataBuffer);
		// The fractional width is rounded up, so a width of 41.2 gives 42 and the reported width
		// never cuts off ink.
		return (int) Math.ceil(FontHelper.stringWidth(string, face, size, 0.0f));
	}

	@Override
	public void draw(MicroUIGraphicsContext gc, char[] string, MicroUIFont font, int x, int y) {
		ByteBuffer fontDataBuffer = mapBuffer(font);
		int face = getFace(fontDataBuffer);
		int size = getSize(fontDataBuffer);

		// The context color is made fully opaque, since 255 is passed as its opacity.
		VGColor gcColor = new VGColor(VGPaint.applyOpacity(gc.getMicroUIColor(), OPAQUE));
		float[] matrix = MatrixHelper.createIdentity();
		// Blend mode 1 is passed, which the engine's getComposite maps to SRC_OVER.
		LLVGEngine.Instance.getVGDrawer(gc).drawString(gc, string, face, size, x, y, matrix, 1, gcColor, 0.0f, NO_RADIUS, DEFAULT_DIRECTION); 
	}
	
	@Override
	public void drawScaledStringBilinear(MicroUIGraphicsContext gc, char[] string, MicroUIFont font, int x, int y, float xRatio, float yRatio) {
		ByteBuffer fontDataBuffer = mapBuffer(font);
		int face = getFace(fontDataBuffer);
		int size = getSize(fontDataBuffer);

		VGColor gcColor = new VGColor(VGPaint.applyOpacity(gc.getMicroUIColor(), OPAQUE));
		float[] matrix = MatrixHelper.createIdentity();
		// The scale is applied around the destination point, because x and y are passed apart from
		// the matrix.
		MatrixHelper.scale(matrix, xRatio, yRatio);
		LLVGEngine.Instance.getVGDrawer(gc).drawString(gc, string, face, size, x, y, matrix, 1, gcColor, 0.0f, NO_RADIUS, DEFAULT_DIRECTION); 
	}

	@Override
	public void drawCharWithRotationBilinear(MicroUIGraphicsContext gc, char c, MicroUIFont font, int destX, int destY, int xRotation,
			int yRotation, float angle, int alpha) {
		ByteBuffer fontDataBuffer = mapBuffer(font);
		int face = getFace(fontDataBuffer);
		int size = getSize(fontDataBuffer);
		
		VGColor gcColor = new VGColor(VGPaint.applyOpacity(gc.getMicroUIColor(), alpha));
		float[] matrix = MatrixHelper.createIdentity();
		// Rotate around the rotation center, relative to the destination point
		int relativeRotationX = xRotation-destX; 
		int relativeRotationY = yRotation-destY;
		MatrixHelper.translate(matrix, relativeRotationX, relativeRotationY);
		MatrixHelper.rotate(matrix, angle);
		MatrixHelper.translate(matrix, -relativeRotationX, -relativeRotationY);
		
		LLVGEngine.Instance.getVGDrawer(gc).drawString(gc, new char[] { c }, face, size, destX, destY, matrix, 1, gcColor, 0.0f, NO_RADIUS, DEFAULT_DIRECTION);  
	}

	@Override
	public void drawCharWithRotationNearestNeighbor(MicroUIGraphicsContext gc, char c, MicroUIFont font, int destX, int destY, int xRotation,
			int yRotation, float angle, int alpha) {
		// Both interpolation requests draw the same vector path, so nearest neighbor gives the
		// same output as bilinear.
		drawCharWithRotationBilinear(gc, c, font, destX, destY, xRotation, yRotation, angle, alpha);
	}
	
	/**
	 * A new buffer is wrapped on every call, so its position starts at 0, which getFace relies on.
	 */
	private ByteBuffer mapBuffer(MicroUIFont font) {
		byte[] fontData = font.getFontData();
		ByteBuffer fontDataBuffer = ByteBuffer.wrap(fontData);
		ByteOrder endianness = LLUIDisplay.Instance.getEndianness();
		fontDataBuffer.order(endianness);
		return fontDataBuffer;
	}
	
	private int getFace(ByteBuffer buffer) {
		// Relative read at the buffer's current position, which is 0 on a fresh buffer; this moves
		// the position to 4 but leaves getSize unaffected.
		return buffer.getInt();
	}
	
	private int getSize(ByteBuffer buffer) {
		// Absolute read at offset 4, so it does not depend on getFace having been called first.
		return buffer.getInt(INT_SIZE);
	}
}
