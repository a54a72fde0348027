/*
 * Draws a two-state slide switch from three bitmaps: an "on" background, an "off" background and a
 * thumb. The view is its own touch listener: touches update the finger position and the checked
 * flag, then invalidate the view. onDraw uses that state to pick a background and place the thumb.
 * Only the two-argument constructor loads the bitmaps and registers the listener; the other
 * constructors leave them null, so drawing or touching such an instance would fail.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.mc.R;

public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false;
	private boolean dragging = false;

	/**
	 * Kept so loadAttributes can read the styled attributes; only the two-argument constructor
	 * sets it.
	 */
	private AttributeSet attrs;

	private Drawable onBg;
	private Drawable offBg;
	private Drawable thumbDrawable;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect uncheckedThumbRect;
	private Rect checkedThumbRect;

	/**
	 * currentX is the latest finger x. onDraw uses it both to choose the background and, while
	 * dragging, to place the thumb.
	 */
	private float downX, currentX;
	private boolean hasListener = false;
	private ToggleListener listener;

	private static final String onBgKey = "slipButton_on_bg";
	private static final String offBgKey = "slipButton_off_bg";
	private static final String slipBtnKey = "slipButton_slip_btn";

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		loadAttributes(context);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void loadAttributes(Context context) {
		// 获得SlipButton的自定义属性
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.SlipButton);
		onBg = arr.getDrawable(R.styleable.SlipButton_slipButton_on_bg);
		offBg = arr.getDrawable(R.styleable.SlipButton_slipButton_off_bg);
		thumbDrawable = arr
				.getDrawable(R.styleable.SlipButton_slipButton_slip_btn);
		arr.recycle();
		// Each of the three attributes must resolve to a BitmapDrawable, or these casts throw
		// ClassCastException.
		onBitmap = ((BitmapDrawable) onBg).getBitmap();
		offBitmap = ((BitmapDrawable) offBg).getBitmap();
		thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
		// 滑动范围
		uncheckedThumbRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		// The checked thumb sits flush with the right edge. For example, an off bitmap 100 wide
		// and a thumb 40 wide give left = 60.
		checkedThumbRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background flips at half the bitmap width: with a width of 100, x below 50 draws the
		// off bitmap.
		if (currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		float l;
		// While dragging, the thumb is centred on the finger. With an on width of 100 and a thumb
		// of 40, x = 30 gives l = 10.
		if (dragging) {
			if (currentX >= onBitmap.getWidth()) {
				l = (onBitmap.getWidth() - thumbBitmap.getWidth() / 2);
			} else {
				l = (currentX - thumbBitmap.getWidth() / 2);
			}
		} else {
			if (checked) {
				l = checkedThumbRect.left;
			} else {
				l = uncheckedThumbRect.left;
			}
		}
		// Clamping keeps the thumb inside the track. In the example above, x = 90 gives l = 70,
		// which is clamped to 60.
		if (l < 0) {
			l = 0;
		} else if (l > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			l = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, l, 0, paint);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the bitmap area returns false, so no drag starts.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean lastChecked = checked;
			// The release position, not the drag distance, decides the new state.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				checked = true;
			} else {
				checked = false;
			}
			if (hasListener) {// 如果设置了监听器，就调用其方法
				if (lastChecked != checked) {// 如果状态改变，则调用监听器
					listener.onStateChanged(checked);
				}
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void setOnChangeListener(ToggleListener toggleListener) {
		hasListener = true;
		listener = toggleListener;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			// Placing currentX one pixel past the midpoint makes onDraw's background test agree
			// with checked. A width of 100 gives 51 or 49.
			currentX = (onBitmap.getWidth() / 2) + 1;
		} else {
			currentX = (onBitmap.getWidth() / 2) - 1;
		}
		invalidate();
	}

	public interface ToggleListener {
		void onStateChanged(boolean checked);
	}
}
