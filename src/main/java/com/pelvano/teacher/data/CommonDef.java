/*
 * Three pen widths (15, 10, 5) and three eraser widths (20, 10, 5), the same values as the
 * blackboard utils constant class of the same name.
 */
package com.pelvano.teacher.data;

public class CommonDef {

	public static final int LARGE_PEN_WIDTH = 15;
	public static final int MIDDLE_PEN_WIDTH = 10;
	public static final int SMALL_PEN_WIDTH = 5;
	public static final int LARGE_ERASER_WIDTH = 20;
	public static final int MIDDLE_ERASER_WIDTH = 10;
	public static final int SMALL_ERASER_WIDTH = 5;
}
