/*
 * Hands the engine its parts: the Java version, the display drawer, the buffer readers and the
 * vector images. Vector images sit in a static table addressed by 1-based handles that
 * addVectorImage hands out; an image's SNI context holds its handle as an int at offset 0, in the
 * display's byte order.
 */
package ej.microvg;

import ej.microui.display.LLUIDisplay;
import ej.microvg.display.DisplayDrawer;
import ej.microvg.gradient.LLVGDynamicLinearGradientImpl;
import ej.microvg.path.LLVGDynamicPathImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Vector graphics natives.
 */
public class VectorGraphicsNatives {

	private static final DisplayDrawer displayDrawer = new DisplayDrawer();
	private static final LLVGDynamicPathImpl pathEngine = new LLVGDynamicPathImpl();
	private static final LLVGDynamicLinearGradientImpl gradientEngine = new LLVGDynamicLinearGradientImpl();

	/**
	 * Slot index is handle minus one, as in FontHelper's table.
	 */
	private static final List<MicroVGImage> vectorImages = new ArrayList<MicroVGImage>();

	/**
	 * @return the major Java version: 8 for "1.8", else the specification version itself
	 */
	public static int getJavaVersion() {
		String version = System.getProperty("java.specification.version");
		return Integer.parseInt(version.startsWith("1.") ? version.substring(2) : version);
	}

	/**
	 * @return the drawer of the display
	 */
	public static DisplayDrawer getDisplayDrawer() {
		return displayDrawer;
	}

	/**
	 * @return the path buffer reader
	 */
	public static LLVGDynamicPathImpl getDynamicPathEngine() {
		return pathEngine;
	}

	/**
	 * @return the linear gradient buffer reader
	 */
	public static LLVGDynamicLinearGradientImpl getDynamicLinearGradientEngine() {
		return gradientEngine;
	}

	/**
	 * @param image a vector image
	 * @return its handle, which its SNI context holds
	 */
	public static int addVectorImage(MicroVGImage image) {
		vectorImages.add(image);
		return vectorImages.size();
	}

	/**
	 * @param sniContext a vector image's SNI context
	 * @return the image
	 */
	public static MicroVGImage getVectorImage(byte[] sniContext) {
		int handle = ByteBuffer.wrap(sniContext).order(LLUIDisplay.Instance.getEndianness()).getInt(0);
		return vectorImages.get(handle - 1);
	}
}
