/*
 * Builds and transforms matrices. A matrix is a float[9], a 3x3 row-major affine transform: x' =
 * m[0] x + m[1] y + m[2] and y' = m[3] x + m[4] y + m[5]. Each transform post-multiplies, as
 * AffineTransform's own methods do, so the last one added applies first to a point.
 */
package ej.microvg;

import java.awt.geom.AffineTransform;

/**
 * Matrix helper.
 */
public class MatrixHelper {

	private static final int MATRIX_SIZE = 9;

	/**
	 * @return a new matrix of zeros
	 */
	public static float[] create() {
		return new float[MATRIX_SIZE];
	}

	/**
	 * @return a new identity matrix
	 */
	public static float[] createIdentity() {
		float[] matrix = create();
		set(matrix, new AffineTransform());
		return matrix;
	}

	/**
	 * @param dst the matrix to write
	 * @param src the matrix to read
	 */
	public static void copy(float[] dst, float[] src) {
		System.arraycopy(src, 0, dst, 0, MATRIX_SIZE);
	}

	/**
	 * @param matrix the matrix to post-multiply by a translation
	 * @param x the horizontal translation
	 * @param y the vertical translation
	 */
	public static void translate(float[] matrix, float x, float y) {
		AffineTransform at = getTransform(matrix);
		at.translate(x, y);
		set(matrix, at);
	}

	/**
	 * @param matrix the matrix to post-multiply by a rotation
	 * @param degrees the angle, clockwise on the display
	 */
	public static void rotate(float[] matrix, float degrees) {
		AffineTransform at = getTransform(matrix);
		at.rotate(Math.toRadians(degrees));
		set(matrix, at);
	}

	/**
	 * @param matrix the matrix to post-multiply by a scale
	 * @param sx the horizontal scale
	 * @param sy the vertical scale
	 */
	public static void scale(float[] matrix, float sx, float sy) {
		AffineTransform at = getTransform(matrix);
		at.scale(sx, sy);
		set(matrix, at);
	}

	/**
	 * @param matrix a matrix
	 * @return a new AffineTransform of the matrix
	 */
	public static AffineTransform getTransform(float[] matrix) {
		return new AffineTransform(matrix[0], matrix[3], matrix[1], matrix[4], matrix[2], matrix[5]);
	}

	private static void set(float[] matrix, AffineTransform at) {
		matrix[0] = (float) at.getScaleX();
		matrix[1] = (float) at.getShearX();
		matrix[2] = (float) at.getTranslateX();
		matrix[3] = (float) at.getShearY();
		matrix[4] = (float) at.getScaleY();
		matrix[5] = (float) at.getTranslateY();
		matrix[6] = 0;
		matrix[7] = 0;
		matrix[8] = 1;
	}
}
