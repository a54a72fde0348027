/*
 * A dialog whose window has a transparent background, is full screen and has no title bar, with
 * its content taken from the dialog_courseware layout. The window setup runs before the layout is
 * attached.
 */
package com.pelvano.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.pelvano.teacher.R;

/**
 * 
 * 类描述：课件上传对话框
 * 
 */
public class CoursewareDialog extends Dialog {

	public CoursewareDialog(Context context) {
		super(context);
		// This runs first because the no-title request inside it is only accepted before
		// setContentView.
		setFullScrean();
		setContentView(R.layout.dialog_courseware);
	}

	/***
	 * 设置全屏
	 */
	private void setFullScrean() {
		// The transparent background replaces the theme's default dialog background.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
	}

}
