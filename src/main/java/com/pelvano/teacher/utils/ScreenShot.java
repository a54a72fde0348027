/*
 * Draws a view onto a white bitmap and writes it as a JPEG of quality 90 to Constants.save_data,
 * on the calling thread.
 */
package com.pelvano.teacher.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pelvano.libs.ucpaas.common.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截取视图画面，同步保存为 JPEG 到 Constants.save_data
 */
public class ScreenShot {

	public static void shoot(Activity activity, View view) {
		// A view that has not been laid out has size 0. Clamping to 1 keeps createBitmap from
		// throwing.
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// JPEG has no alpha, so the background is painted white before the view is drawn over it.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		try {
			File file = new File(Constants.save_data);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("ScreenShot", "保存截图失败：" + e.getMessage());
		} finally {
			bitmap.recycle();
		}
	}
}
