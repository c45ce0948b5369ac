/*
 * Stand-in for the simulator host's font formats: the one custom format that vector fonts use.
 */
package ej.microui.display;

/**
 * Stand-in of the host's font formats.
 */
public enum MicroUIFontFormat {
	/** The format of vector fonts. */
	MICROUI_FONT_FORMAT_CUSTOM
}
