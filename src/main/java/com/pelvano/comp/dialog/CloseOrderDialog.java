/*
 * Builds a white, rounded dialog in code whose form depends on stateName: in loading mode a
 * spinner sits above the message and the button row is hidden, and otherwise cancel and confirm
 * buttons show. The title stays hidden until setTitleAndMessage fills it, while setMessage changes
 * only the message. Clicks never close the dialog; each button reports its current label and the
 * tag from setDialogTag to the listener.
 */
package com.pelvano.comp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.library.model.enums.DialogStateEnum;
import com.pelvano.teacher.R;

/**
 * 状态提示框：stateName 为 test_loading_progress 时是转圈加提示，其余为标题、提示和“取消/确定”两个按钮。
 * 按钮把自己的文字和 setDialogTag 设的标记交给 OnDialogClickListener（关闭由调用者决定）。
 */
public class CloseOrderDialog extends Dialog {

    public interface OnDialogClickListener {
        String onCancel(String text, String tag);

        String onConfirm(String text, String tag);
    }

    /**
     * These are public so callers can relabel or restyle the buttons after construction.
     */
    public final Button cancelButton;
    public final Button confirmButton;
    private final TextView titleText;
    private final TextView messageText;
    /**
     * Starts as "", so listeners get an empty tag rather than null until setDialogTag replaces it.
     */
    private String dialogTag = "";

    public CloseOrderDialog(Context context, String stateName, final OnDialogClickListener listener) {
        super(context, R.style.dialog);
        // Compares against the enum constant's name, so a null or unknown stateName gives the
        // button form.
        boolean loading = DialogStateEnum.test_loading_progress.name().equals(stateName);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setVisibility(View.GONE);
        layout.addView(titleText);
        if (loading) {
            layout.addView(new ProgressBar(context));
        }
        messageText = new TextView(context);
        messageText.setPadding(0, pad, 0, pad);
        messageText.setTextColor(Color.parseColor("#4A4A4A"));
        layout.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A loading dialog has no buttons, and outside touches are off as well, so only the caller
        // or the back key can close it.
        buttons.setVisibility(loading ? View.GONE : View.VISIBLE);
        layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The label is read at click time, so text later set on the public button
                    // fields is what the listener sees; with no listener the click does nothing.
                    listener.onCancel(cancelButton.getText().toString(), dialogTag);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(confirmButton.getText().toString(), dialogTag);
                }
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setTitleAndMessage(String title, String message) {
        // This is the only place the title becomes visible, since it starts as GONE.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    public void setDialogTag(String tag) {
        dialogTag = tag;
    }
}
