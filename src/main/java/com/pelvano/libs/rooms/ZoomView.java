/*
 * A View whose redraw stores a transform matrix and requests a redraw through postInvalidate,
 * which may be called off the main thread.
 */
package com.pelvano.libs.rooms;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可缩放移动的背景视图：按给定的矩阵重画
 */
public class ZoomView extends View {

	private Matrix matrix = new Matrix();

	public ZoomView(Context context) {
		super(context);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按矩阵重画（可在任意线程调用） */
	public void redraw(Matrix matrix) {
		// A null matrix is replaced by the identity.
		this.matrix = matrix == null ? new Matrix() : matrix;
		this.postInvalidate();
	}
}
