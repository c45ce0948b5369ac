/*
 * Refreshes the application's arrays through the simulator's bridge before the engine reads them.
 */
package ej.microvg;

import ej.microui.display.SimulatorBridge;

/**
 * Array refreshes before reading.
 */
public class LLVGPainter {

	/**
	 * @param array the array
	 * @param offset the first byte to refresh
	 * @param length the number of bytes to refresh
	 */
	public static void refreshContent(byte[] array, int offset, int length) {
		SimulatorBridge.refreshArray(array, offset, length);
	}

	/**
	 * @param array the array
	 * @param offset the first int to refresh
	 * @param length the number of ints to refresh
	 */
	public static void refreshContent(int[] array, int offset, int length) {
		SimulatorBridge.refreshArray(array, offset, length);
	}

	/**
	 * @param array the array to refresh whole
	 */
	public static void refreshContent(byte[] array) {
		refreshContent(array, 0, array.length);
	}

	/**
	 * @param matrix the matrix to refresh
	 * @return the same matrix
	 */
	public static float[] refreshMatrix(float[] matrix) {
		SimulatorBridge.refreshArray(matrix, 0, matrix.length);
		return matrix;
	}
}
