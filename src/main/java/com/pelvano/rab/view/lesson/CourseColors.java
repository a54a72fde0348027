/*
 * Maps any index to one of three text background colours, cycling through them.
 */
package com.pelvano.rab.view.lesson;

import android.graphics.Color;

/**
 * 课表格子文字底色；0 为透明，露出课程类型的背景
 */
public class CourseColors {

    private static final int[] COLORS = {
            Color.TRANSPARENT,
            Color.parseColor("#33FFFFFF"),
            Color.parseColor("#1A000000"),
    };

    public static int get(int index) {
        // Example: index 4 or -4 gives 4 % 3 = 1, the second colour.
        return COLORS[Math.abs(index) % COLORS.length];
    }
}
