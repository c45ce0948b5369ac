/*
 * Stand-in for the simulator host's image formats: the display, the display's pixel format and
 * one custom format that buffered vector images use.
 */
package ej.microui.display;

/**
 * Stand-in of the host's image formats.
 */
public enum MicroUIImageFormat {
	/** The display. */
	MICROUI_IMAGE_FORMAT_DISPLAY,
	/** The display's own pixel format. */
	MICROUI_IMAGE_FORMAT_ARGB8888,
	/** The format of buffered vector images. */
	MICROUI_IMAGE_FORMAT_CUSTOM
}
