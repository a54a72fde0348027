/*
 * A progress dialog that tells an optional SaveCallBack to cancel when the back key is pressed,
 * then lets ProgressDialog handle the key as usual.
 */
package com.pelvano.teacher.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class LoadDialog extends ProgressDialog {

	private Context context;

	private SaveCallBack saveCallBack;

	public LoadDialog(Context context, SaveCallBack saveCallBack) {
		super(context);
		this.context = context;
		this.saveCallBack = saveCallBack;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null callback is allowed, and then the back key gets only the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && saveCallBack != null) {
			saveCallBack.Cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The owner implements this to react when the user presses back on the dialog.
	 */
	public interface SaveCallBack {
		public void Cancel();
	}
}
