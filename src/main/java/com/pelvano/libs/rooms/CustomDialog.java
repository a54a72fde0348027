/*
 * Builds a dialog from a fixed layout. The Builder collects a title, a message and up to two
 * buttons with their listeners, and create inflates the layout, fills the text views and wires
 * each button. A button with no text is hidden. A button with text but no listener just dismisses
 * the dialog, while a button with a listener leaves dismissing to that listener.
 */
package com.pelvano.libs.rooms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvano.libs.android.R;

/**
 * 提示对话框：标题、内容、确定与取消按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The layout must contain the title, message, positiveButton and negativeButton ids,
			// or the lookups below fail with a NullPointerException.
			final CustomDialog dialog = new CustomDialog(this.context, R.style.Dialog);
			// Inflated with a null parent; the dialog window becomes its parent on setContentView.
			View layout = LayoutInflater.from(this.context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(this.title);
			((TextView) layout.findViewById(R.id.message)).setText(this.message);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), this.positiveButtonText,
					this.positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), this.negativeButtonText,
					this.negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * which is handed to the listener, for example BUTTON_POSITIVE (-1), so one listener can
		 * tell the two buttons apart.
		 */
		private static void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides the button; an empty string still shows it.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
