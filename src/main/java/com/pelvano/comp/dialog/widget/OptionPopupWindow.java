/*
 * Builds a full-width popup with one centered text row per option. Clicking a row passes the
 * optionType given at construction and that row's text to the listener, then dismisses the popup,
 * so one listener can tell several popups apart by type. Where the popup appears is left to
 * whoever shows it.
 */
package com.pelvano.comp.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 从底部弹出的选项表；点一项即交给 OnOptionSelectListener（带上选项的类别）并收起
 */
public class OptionPopupWindow extends PopupWindow {

    public interface OnOptionSelectListener {
        void onOptionSelected(int optionType, String value);
    }

    private OnOptionSelectListener listener;

    public OptionPopupWindow(Context context, List<String> options, final int optionType) {
        super(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // An empty list gives an empty popup.
        for (final String option : options) {
            TextView item = new TextView(context);
            item.setText(option);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setTextColor(Color.parseColor("#333333"));
            // Each row's listener captures its own option string, so the value reported is the
            // text of the tapped row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap still closes the popup.
                    if (listener != null) {
                        listener.onOptionSelected(optionType, option);
                    }
                    dismiss();
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets a touch outside,
        // or the back key, dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }
}
