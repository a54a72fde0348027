/*
 * Constants for the blackboard: a preference-file name and stroke-colour key, a four-colour
 * palette, and three pen and three eraser width values.
 */
package com.pelvano.teacher.blackboard.utils;

import android.graphics.Color;

public class CommonDef {

	public static final String BLACKBOARD_SP = "BLACKBOARD_SP";
	public static final String BLACKBOARD_SP_STROKECOLOR = "BLACKBOARD_SP_STROKECOLOR";
	
	/**
	 * Index 0 is black, 1 red, 2 blue and 3 green, so valid indices run from 0 to 3.
	 */
	public static final int[] STROKECOLOR = new int[] { Color.BLACK, Color.RED,
			Color.BLUE, Color.GREEN };

	public static final int LARGE_PEN_WIDTH = 15;
	public static final int MIDDLE_PEN_WIDTH = 10;
	public static final int SMALL_PEN_WIDTH = 5;
	public static final int LARGE_ERASER_WIDTH = 20;
	public static final int MIDDLE_ERASER_WIDTH = 10;
	public static final int SMALL_ERASER_WIDTH = 5;

}
