/*
 * Draws its first child through a transformation matrix instead of in place. applyMatrix or
 * setMatrix store the matrix and flag it as changed, and dispatchDraw then paints child 0 either
 * as its drawing-cache bitmap or by concatenating the matrix onto the canvas; other children are
 * never drawn.
 */
package com.pelvano.rab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RabRecordeLayout extends FrameLayout {

	private Matrix matrix;
	private Bitmap cacheBitmap;
	private final Paint paint;

	/**
	 * Set by setMatrix and cleared after the next draw, so the cache-bitmap branch of dispatchDraw
	 * runs once per matrix change.
	 */
	boolean matrixChanged = false;

	public RabRecordeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	public void applyMatrix(Matrix val) {

		this.setMatrix(val);
		// redraw with the new matrix
		invalidate();
	}

	/**
	 * Returns the stored field instead of the View's own transform, so callers get the matrix last
	 * passed to setMatrix.
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix val) {
		matrixChanged = true;
		this.matrix = val;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		View v = getChildAt(0);

		if (matrixChanged && v != null) {
			v.setDrawingCacheEnabled(true);
			cacheBitmap = v.getDrawingCache();
			canvas.drawBitmap(cacheBitmap, matrix, paint);
			matrixChanged = false;
		} else {
			if (getChildCount() == 0)
				return;
			if (isAnimationCacheEnabled()) {
				v.setDrawingCacheEnabled(true);
				cacheBitmap = v.getDrawingCache();
			}
			if (isAnimationCacheEnabled() && cacheBitmap != null) {
				paint.setColor(Color.WHITE);
				canvas.drawBitmap(cacheBitmap, matrix, paint);
			} else {
				cacheBitmap = null;
				canvas.save();
				canvas.concat(matrix);
				v.draw(canvas);
				canvas.restore();
			}
			// Schedules another draw after each frame of this branch, so the child keeps being
			// repainted.
			invalidate();
		}
	}
}
