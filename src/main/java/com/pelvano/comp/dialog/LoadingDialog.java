/*
 * Builds a modal wait box in code: a spinner with the message text to its right, on a white
 * rounded panel.
 */
package com.pelvano.comp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.teacher.R;

/**
 * 转圈加提示文字的等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // The message is fixed here, and no method changes it later.
        text.setText(message);
        text.setTextColor(Color.parseColor("#4A4A4A"));
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Outside touches do not close it, so the caller must dismiss it when the work ends; under
        // Dialog's default, the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
