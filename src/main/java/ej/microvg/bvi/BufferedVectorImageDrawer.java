/*
 * A drawer that records into buffered vector images instead of drawing pixels.
 */
package ej.microvg.bvi;

import ej.microvg.VGDrawing;

/**
 * The drawer of buffered vector images.
 */
public interface BufferedVectorImageDrawer extends VGDrawing {
}
