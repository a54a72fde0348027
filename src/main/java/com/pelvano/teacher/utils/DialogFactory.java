/*
 * Builds dialogs without a title bar from dialog_layout, with a title, a message and two buttons,
 * and shows them at once. Both public methods go through create. create wires each button to
 * dismiss the dialog and then call its listener, if one is given. ToastDialog hides the left
 * button and passes no listeners, so its remaining button only closes the dialog.
 */
package com.pelvano.teacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.teacher.R;

/**
 * 对话框工厂：提示框与确认框（布局 dialog_layout）
 */
public class DialogFactory {

	/** 提示框：只有确定按钮 */
	public static Dialog ToastDialog(Context context, String title, String msg) {
		Dialog dialog = create(context, title, msg, null, null);
		dialog.findViewById(R.id.dialog_txt_left).setVisibility(View.GONE);
		dialog.show();
		return dialog;
	}

	/** 确认框：左边为取消，右边为确定；点击后关闭对话框 */
	public static Dialog AlertDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener ok) {
		Dialog dialog = create(context, title, msg, cancel, ok);
		dialog.show();
		return dialog;
	}

	private static Dialog create(Context context, String title, String msg,
			final DialogInterface.OnClickListener cancel, final DialogInterface.OnClickListener ok) {
		// Both click handlers capture this dialog, so each one can dismiss it before calling its
		// listener.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		((TextView) dialog.findViewById(R.id.dialog_txt_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_txt_context)).setText(msg);
		dialog.findViewById(R.id.dialog_txt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel listener runs after the dismiss and gets BUTTON_NEGATIVE as its which
				// value.
				dialog.dismiss();
				if (cancel != null) {
					cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		dialog.findViewById(R.id.dialog_txt_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (ok != null) {
					// The confirm button reports BUTTON_POSITIVE instead.
					ok.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		return dialog;
	}
}
