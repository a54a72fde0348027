/*
 * Shows a long toast centred on screen, built in code: an icon above white text on a rounded
 * background. Only the latest toast is kept in a static field, so show cancels the previous one
 * first and hide cancels the current one. AppConfig.context must be set before show runs.
 */
package com.pelvano.libs.rooms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvano.library.common.AppConfig;

/**
 * 带图标的提示（屏幕中间），hide 收起最近的一个
 */
public class ToastHelper {

    private static Toast toast;

    public static void show(int iconRes, String text) {
        // Cancelling first stops toasts from queuing behind each other.
        hide();
        Context context = AppConfig.context;
        // 12 dp converted to pixels for the padding; half of it becomes the corner radius.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
