/*
 * Builds a line-switch prompt in code: a fixed title, a line showing the measured network grade,
 * and cancel and switch buttons. The constructor shows the pending text until setNetworkLevel is
 * called with 1, 2 or 3, and each of those maps to a string and a color resource. Both buttons
 * dismiss the dialog; only the switch button then calls the optional Listener.
 */
package com.pelvano.comp.dialog;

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
 * 切换网络的提示框：显示测得的网络等级（1 优秀、2 良好、3 较差），“切换线路”交给 Listener
 */
public class NetworkChangeDialog extends Dialog {

    public interface Listener {
        void onLineChangeConfirmed();
    }

    private final TextView levelText;
    /**
     * Optional; with null, the switch button just closes the dialog.
     */
    private Listener listener;

    public NetworkChangeDialog(Context context) {
        super(context, R.style.dialog);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("切换网络");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        layout.addView(title);
        levelText = new TextView(context);
        levelText.setPadding(0, pad, 0, pad);
        layout.addView(levelText);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("切换线路");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        // Level 0 takes the else branch, so a new dialog shows the pending text until a real grade
        // arrives.
        setNetworkLevel(0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed, and a missing listener still closes it.
                dismiss();
                if (listener != null) {
                    listener.onLineChangeConfirmed();
                }
            }
        });
    }

    public void setNetworkLevel(int level) {
        if (level == 1) {
            levelText.setText(R.string.net_excellent);
            levelText.setTextColor(getContext().getResources().getColor(R.color.net_good_title));
        } else if (level == 2) {
            levelText.setText(R.string.net_well);
            levelText.setTextColor(getContext().getResources().getColor(R.color.net_fine_title));
        } else if (level == 3) {
            levelText.setText(R.string.net_bad);
            levelText.setTextColor(getContext().getResources().getColor(R.color.net_bad_title));
        } else {
            levelText.setText("网络检测尚未完成");
            levelText.setTextColor(Color.parseColor("#4A4A4A"));
        }
    }

    /**
     * Can be set after show, because the listener is read only when the button is clicked.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
