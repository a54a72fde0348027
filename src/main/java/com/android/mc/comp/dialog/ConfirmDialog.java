/*
 * Builds a white, rounded confirmation box in code: a vertical layout holds the title, the message
 * and a row of negative and positive buttons. Both buttons start hidden, and each appears only
 * after its setter gives it a label and a click action, so a caller can show one button or two.
 * Button clicks do not close the dialog unless the given listener does.
 */
package com.android.mc.comp.dialog;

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
 * 标题、提示和“确定/取消”两个按钮的确认框；按钮的动作由调用者给出
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        // This is 16 dp in pixels, e.g. 32 px at density 2; it is used for the padding and,
        // halved, for the corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        layout.addView(titleText);
        messageText = new TextView(context);
        messageText.setPadding(0, pad, 0, pad);
        messageText.setTextColor(Color.parseColor("#4A4A4A"));
        layout.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Hidden with GONE so an unset button takes no space, and the other button's weight then
        // fills the whole row.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        // The negative button is added first, so it sits on the left; weight 1 with width 0 splits
        // the row equally between the two buttons.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * This takes a String, so calls with a String argument come here and fill the title view, not
     * the window title that Dialog's CharSequence overload sets.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Calling this again relabels the button and replaces its click listener.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
