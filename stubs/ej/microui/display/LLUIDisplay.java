/*
 * Stand-in for the simulator host's display: the toolkit's simulator hands this object in. It
 * only tells which image formats are the display's and the simulated device's byte order.
 */
package ej.microui.display;

import java.nio.ByteOrder;

/**
 * Stand-in of the host's display.
 */
public class LLUIDisplay {

	/**
	 * The display of the simulated device.
	 */
	public static final LLUIDisplay Instance = new LLUIDisplay();

	/**
	 * Tells whether a format is the display's: the display format itself or the display's own
	 * pixel format.
	 *
	 * @param format the image format
	 * @return true for a display format
	 */
	public boolean isDisplayFormat(MicroUIImageFormat format) {
		return format == MicroUIImageFormat.MICROUI_IMAGE_FORMAT_DISPLAY || format == MicroUIImageFormat.MICROUI_IMAGE_FORMAT_ARGB8888;
	}

	/**
	 * Gets the byte order of the simulated device.
	 *
	 * @return little-endian
	 */
	public ByteOrder getEndianness() {
		return ByteOrder.LITTLE_ENDIAN;
	}
}
