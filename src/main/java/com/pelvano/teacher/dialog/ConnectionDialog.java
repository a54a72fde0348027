/*
 * A dialog whose window is full screen and has no title bar, with its content taken from the
 * dialog_connection layout.
 */
package com.pelvano.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.pelvano.teacher.R;

/**
 * 
 * 类描述：连接中进度对话框
 * 
 */
public class ConnectionDialog extends Dialog {

	public ConnectionDialog(Context context) {
		super(context);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN); 
		// requestWindowFeature is only accepted before setContentView, so the title bar is removed
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_connection);

	}

}
