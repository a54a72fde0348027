/*
 * Shows the field's right-hand compound drawable as a clear button only while there is text, and
 * empties the field when a touch ends over that drawable. The constructor keeps the drawables
 * given in the layout, a text watcher adds or removes the right one after each edit, and
 * onTouchEvent works out the tap area from the view width and drawable width.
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

public class EditTextWithClear extends EditText {

	private Drawable[] compoundDrawables;
	private int drawableWidth = 0;
	private int clearTouchX = 0;
	private int drawablePadding = 10; // 按钮padding

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClearDrawable();
	}

	public void setupClearDrawable() {
		// The array is kept so the right drawable can be put back after it has been removed for
		// empty text.
		compoundDrawables = getCompoundDrawables();
		if (compoundDrawables[2] != null) {
			// Width of the tap area, e.g. a 24px icon plus 10 padding gives 34.
			drawableWidth = compoundDrawables[2].getIntrinsicWidth() + drawablePadding;
			// With no right drawable, no watcher is added and drawableWidth stays 0, so
			// onTouchEvent never clears the text.
			addTextChangedListener(new ClearTextWatcher());
			if (TextUtil.isEmpty(getText().toString())) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawables[2], null);
			}
		}
	}

	class ClearTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			setClearDrawableState(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}

	public void setClearDrawableState(Editable s) {
		if (TextUtils.isEmpty(s)) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			if (!TextUtils.isEmpty(s)) {
				// compoundDrawables[2] is non-null here, because the watcher calling this exists
				// only when that drawable was set.
				setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawables[2], null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Worked out on the first touch, when the width is known, then cached: width 300 minus 34
		// means only releases at x > 266 clear the text.
		if (clearTouchX == 0) {
			clearTouchX = getWidth() - drawableWidth;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && (drawableWidth != 0)) {
			if (((int) event.getX()) > clearTouchX) {
				if (!TextUtils.isEmpty(getText())) {
					// This fires the watcher, which hides the clear drawable.
					setText("");
				}
			}
		}
		// Returns true for every touch, so the event is always consumed.
		return true;
	}

}
