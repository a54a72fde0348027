/*
 * Shows the right-hand compound drawable of an EditText only while it holds text, and turns a
 * finger lift over that drawable into a listener callback. init keeps the drawables read from the
 * layout attributes and attaches a text watcher that hides or restores the right drawable through
 * setDrawableState; onTouchEvent tests each lift against a hit zone measured from the right edge.
 */
package com.android.mc.comp.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.android.mc.util.TextUtil;

/**
 * 文本框拥有各种附件类型的外接组件（高拓展的文本框）。
 * 
 */
public class EditTextAttach extends EditText {

	/**
	 * Snapshot of the left, top, right and bottom drawables taken at construction, so index 2 can
	 * be put back after it has been cleared.
	 */
	private Drawable[] compoundDrawables;
	/**
	 * Icon width plus drawablePadding; it stays 0 when no right drawable was set, which disables
	 * the click check.
	 */
	private int drawableWidth = 0;
	private int clearTouchX = 0;
	private int drawablePadding = 10; // 按钮padding

	private OnDrawableClickListener drawableListener = null;

	public EditTextAttach(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {
		compoundDrawables = getCompoundDrawables();
		// Only a right drawable enables the feature, and the initial text decides whether it
		// starts visible.
		if (compoundDrawables[2] != null) {
			drawableWidth = compoundDrawables[2].getIntrinsicWidth() + drawablePadding;
			addTextChangedListener(new DrawableTextWatcher());
			if (TextUtil.isEmpty(getText().toString())) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawables[2], null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Computed once, on the first touch, when the view has a width. Example: width 600 and a
		// 40 px icon give drawableWidth 50, so lifts with x above 550 hit the icon.
		if (clearTouchX == 0) {
			clearTouchX = getWidth() - drawableWidth;
		}

		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			if ((drawableWidth != 0) && ((int)event.getX()) > clearTouchX) {
				if (!TextUtils.isEmpty(getText())) {
					notifyDrawableClicked();
				}
			}
			break;
		default:
			break;
		}

		// Every event is reported as consumed, whichever branch ran.
		return true;
	}

	/**
	 * 触发附件点击响应
	 */
	private void notifyDrawableClicked() {
		if (null != drawableListener) {
			drawableListener.onDrawableClicked();
		}
	}

	public OnDrawableClickListener getOnDrawableListener() {
		return drawableListener;
	}

	public void setOnDrawableListener(OnDrawableClickListener listener) {
		this.drawableListener = listener;
	}

	class DrawableTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			setDrawableState(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public void setDrawableState(Editable s) {
		if (TextUtils.isEmpty(s)) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (!TextUtils.isEmpty(s)) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawables[2], null);
		}
	}

	/**
	 * 附件点击响应接口
	 */
	public interface OnDrawableClickListener {
		void onDrawableClicked();
	}

}
