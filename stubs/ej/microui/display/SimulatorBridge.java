/*
 * Stand-in for the simulator's bridge that refreshes the application's arrays before natives read
 * them. Here the arrays already live in this JVM, so it does nothing.
 */
package ej.microui.display;

/**
 * Stand-in of the simulator's array bridge.
 */
public class SimulatorBridge {

	/**
	 * Refreshes a part of an application array.
	 *
	 * @param array the array
	 * @param offset the first element to refresh
	 * @param length the number of elements to refresh
	 */
	public static void refreshArray(Object array, int offset, int length) {
		// The array is the application's own: nothing to copy.
	}
}
