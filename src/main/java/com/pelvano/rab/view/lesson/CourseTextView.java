/*
 * A TextView whose background is a GradientDrawable filled with the given colour and rounded by
 * the given radius, set once when it is built.
 */
package com.pelvano.rab.view.lesson;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 课表里一节课的文字：给定底色、给定圆角（像素）
 */
public class CourseTextView extends TextView {

    public CourseTextView(Context context, int color, int radius) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        setBackground(background);
    }
}
