package com.valdania.Shot.tree;

/**
 * Shared state of the album tree screens.
 */
public class MathStatic {

	/** Row of the album tree tapped last; -1 until a row is tapped. */
	public static int position = -1;
}
