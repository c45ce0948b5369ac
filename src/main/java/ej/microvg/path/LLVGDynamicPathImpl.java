/*
 * Reads path buffers, in the display's byte order. A header of 8 bytes holds the data size in
 * bytes (int at 0) and the data offset from the buffer's start (int at 4). The data are commands,
 * each an int code followed by its float coordinates, absolute: 0 close, 1 move x y, 2 line x y,
 * 3 quad cx cy x y, 4 cubic c1x c1y c2x c2y x y.
 */
package ej.microvg.path;

import ej.microui.display.LLUIDisplay;

import java.awt.geom.GeneralPath;
import java.nio.ByteBuffer;

/**
 * Path buffer reader.
 */
public class LLVGDynamicPathImpl {

	private static final int HEADER_SIZE = 8;
	private static final int DATA_SIZE_INDEX = 0;
	private static final int DATA_OFFSET_INDEX = 4;

	private static final int COMMAND_CLOSE = 0;
	private static final int COMMAND_MOVE = 1;
	private static final int COMMAND_LINE = 2;
	private static final int COMMAND_QUAD = 3;
	private static final int COMMAND_CUBIC = 4;

	/**
	 * @return the size of the header in bytes
	 */
	public int getPathHeaderSize() {
		return HEADER_SIZE;
	}

	/**
	 * @param path a path buffer
	 * @return the size of its data in bytes
	 */
	public int getPathDataSize(byte[] path) {
		return wrap(path).getInt(DATA_SIZE_INDEX);
	}

	/**
	 * @param path a path buffer
	 * @return the offset of its data from the buffer's start
	 */
	public int getPathDataOffset(byte[] path) {
		return wrap(path).getInt(DATA_OFFSET_INDEX);
	}

	/**
	 * @param path a path buffer
	 * @return the path of its commands
	 */
	public GeneralPath createGeneralPath(byte[] path) {
		ByteBuffer buffer = wrap(path);
		int offset = getPathDataOffset(path);
		int end = offset + getPathDataSize(path);
		buffer.position(offset);
		GeneralPath generalPath = new GeneralPath();
		while (buffer.position() < end) {
			switch (buffer.getInt()) {
			case COMMAND_CLOSE:
				generalPath.closePath();
				break;
			case COMMAND_MOVE:
				generalPath.moveTo(buffer.getFloat(), buffer.getFloat());
				break;
			case COMMAND_LINE:
				generalPath.lineTo(buffer.getFloat(), buffer.getFloat());
				break;
			case COMMAND_QUAD:
				generalPath.quadTo(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
				break;
			case COMMAND_CUBIC:
				generalPath.curveTo(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(),
						buffer.getFloat(), buffer.getFloat());
				break;
			}
		}
		return generalPath;
	}

	private static ByteBuffer wrap(byte[] path) {
		return ByteBuffer.wrap(path).order(LLUIDisplay.Instance.getEndianness());
	}
}
