/*
 * Displays a bitmap through a matrix that the user drags with one finger and pinch-zooms with two.
 * A touch down or second finger down snapshots displayMatrix into baseMatrix; each move rebuilds
 * workMatrix from that snapshot and copies it into displayMatrix, which onDraw uses. setImage must
 * run first: it stores the bitmap and screen size, sets the zoom limits and centers the image.
 */
package com.android.mc.comp.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	// 三种模式
	private static final int NONE = 0;
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 缩放

	/**
	 * displayMatrix is what onDraw paints with, workMatrix is the candidate built during a
	 * gesture, and baseMatrix holds displayMatrix as it was when the gesture began.
	 */
	Matrix displayMatrix = new Matrix();
	Matrix workMatrix = new Matrix();
	Matrix baseMatrix = new Matrix();// 保存位移的矩阵

	private boolean outOfBounds = false; // scale out of bounds
	private int mode = NONE;

	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Bounds on the drawn bitmap width checked by isScaleOutOfBounds; setImage sets them to three
	 * times and one fifth of the screen width.
	 */
	private int maxWidth = 1;
	private int minWidth = 1;

	private Bitmap bitmap = null;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;

	// 偏移量
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	int startX = 0;
	int startY = 0;
	float oldDistance = 1.0f;

	float scaleBase = 0;

	public ZoomImageView(Context context) {
		super(context);
		initMatrix();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMatrix();
	}

	private void initMatrix() {
		displayMatrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			super.onDraw(canvas);
		} else {
			canvas.save();
			canvas.drawBitmap(bitmap, displayMatrix, null);
			canvas.restore();
		}
	}

	/*
	 * 获取矩阵的9个值
	 */
	private float[] getMatrixValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	/*
	 * 计算当前图片宽度
	 */
	private double getCurWidth() {
		// Length of the transformed top edge: values[0] and values[3] are the x and y parts of the
		// mapped x axis. Example: scale 2 with no rotation on a 300 px bitmap gives 600.
		float[] values = getMatrixValues(workMatrix);
		int isx = (int) (values[0] * bitmapWidth);
		int isy = (int) (values[3] * bitmapWidth);
		return Math.sqrt(isx * isx + isy * isy);
	}

	/*
	 * 获取缩放的大小是否越界 越界 返回true
	 */
	private boolean isScaleOutOfBounds() {
		double curWidth = getCurWidth();
		if (curWidth < minWidth || curWidth > maxWidth) {
			return true;
		}
		return false;
	}

	/**
	 * 两个触点的距离
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 两个触点的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void startDrag(MotionEvent event) {
		mode = DRAG;
		startX = (int) event.getX();
		startY = (int) event.getY();
		baseMatrix.set(displayMatrix);
	}

	private void onMove(MotionEvent event) {
		if (mode == ZOOM) {
			zoom(event);
		} else if (mode == DRAG) {
			drag(event);
		}
	}

	private void startZoom(MotionEvent event) {
		mode = ZOOM;
		oldDistance = spacing(event);
		baseMatrix.set(displayMatrix);
		midPoint(midPoint, event);
	}

	/*
	 * 缩放方法
	 */
	private void zoom(MotionEvent event) {
		workMatrix.set(baseMatrix);
		// The ratio is against the distance at gesture start, not the previous move. Example:
		// fingers 100 px apart at start and 150 now give 1.5 applied to baseMatrix.
		float scale = (spacing(event) / oldDistance);
		workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// 縮放
		outOfBounds = isScaleOutOfBounds();
		// A rejected scale leaves displayMatrix at the last accepted value, so the image stops at
		// the limit instead of jumping.
		if (!outOfBounds) {
			displayMatrix.set(workMatrix);
			invalidate();
		}
	}

	/*
	 * 拖动方法
	 */
	private void drag(MotionEvent event) {
		workMatrix.set(baseMatrix);
		// Offset is measured from the touch-down point, so each move replaces the previous
		// translation instead of adding to it.
		workMatrix.postTranslate(event.getX() - startX, event.getY() - startY);// 平移
		displayMatrix.set(workMatrix);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (bitmap != null) {
			// ACTION_MASK strips the pointer index so a second finger shows up as
			// ACTION_POINTER_DOWN.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startDrag(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends the gesture, so the remaining finger does not drag
				// until a new down event.
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startZoom(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onMove(event);
				break;
			}
			handled = true;
		}

		return handled;
	}

	public void setImage(Bitmap bitmap, Display display) {
		this.bitmap = bitmap;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		maxWidth = screenWidth * 3;
		minWidth = screenWidth / 5;
		centerImage();
	}

	public void centerImage() {
		// 移动位置回到中心
		int x = screenWidth - bitmapWidth;
		int y = screenHeight - bitmapHeight;
		// Halving centers each axis. Example: screen 1080x1920 and bitmap 540x960 give a shift of
		// 270, 480; an axis where the bitmap is larger gets a negative half offset.
		if (x > 0 || y > 0) {
			x = x / 2;
			y = y / 2;
			workMatrix.postTranslate(x, y);
			displayMatrix.set(workMatrix);
			invalidate();
		}
	}
}
