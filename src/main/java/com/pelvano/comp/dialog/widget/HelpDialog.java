/*
 * Shows fixed guidance for filling in a support ticket: a title, three numbered rules and a button
 * that only closes the dialog.
 */
package com.pelvano.comp.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.teacher.R;

/**
 * 提交工单的填写说明
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context) {
        super(context, R.style.dialog);
        // This is 16 dp in pixels, used for the padding and, halved, as the corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("填写说明");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        layout.addView(title);
        TextView text = new TextView(context);
        text.setPadding(0, pad, 0, pad);
        text.setTextColor(Color.parseColor("#4A4A4A"));
        // The text is hard-coded, with \n between the rules, and is not taken from string
        // resources like the other labels in the app.
        text.setText("1. 课程编号：在课堂中提交时自动带上，否则填写出问题的课程编号；\n"
                + "2. 问题类型、紧急程度和问题描述为必填项；\n"
                + "3. 最多可上传三张截图（jpg、png）。");
        layout.addView(text);
        Button close = new Button(context);
        close.setText("知道了");
        // The button only dismisses the dialog; nothing is reported back to the caller.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
