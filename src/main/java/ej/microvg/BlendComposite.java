/*
 * The composites of the engine's nine blend modes: six Porter-Duff rules of AlphaComposite, and
 * the additive, screen and multiply blends of swingx-graphics.
 */
package ej.microvg;

import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 * Blend mode composites.
 */
public class BlendComposite {

	/** The source replaces the destination. */
	public static final Composite SRC = AlphaComposite.Src;
	/** The source over the destination. */
	public static final Composite SRC_OVER = AlphaComposite.SrcOver;
	/** The destination over the source. */
	public static final Composite DST_OVER = AlphaComposite.DstOver;
	/** The source inside the destination. */
	public static final Composite SRC_IN = AlphaComposite.SrcIn;
	/** The destination inside the source. */
	public static final Composite DST_IN = AlphaComposite.DstIn;
	/** The destination outside the source. */
	public static final Composite DST_OUT = AlphaComposite.DstOut;
	/** The sum of source and destination. */
	public static final Composite PLUS = org.jdesktop.swingx.graphics.BlendComposite.Add;
	/** The inverse of the product of the inverses. */
	public static final Composite SCREEN = org.jdesktop.swingx.graphics.BlendComposite.Screen;
	/** The product of source and destination. */
	public static final Composite MULTIPLY = org.jdesktop.swingx.graphics.BlendComposite.Multiply;
}
