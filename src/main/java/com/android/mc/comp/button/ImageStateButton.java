package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.mc.R;

/**
 * A simple ImageView to act as a button with two states: {@link Drawable} <b>
 * src</b> and <b>pressed_src</b>.
 */
public class ImageStateButton extends ImageView {

	/** The pressed src. */
	private static final String pressedSrcKey = "pressed_src";
	
	/** The disable src. */
	private static final String disableSrcKey = "disable_src";

	/** The normal src. */
	private Drawable normalSrc, pressedSrc, disableSrc;

	/**
	 * Instantiates a new image state button.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ImageStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor skips this, so normalSrc stays null until the first
		// ACTION_DOWN.
		loadAttributes(context, attrs);
	}

	/**
	 * Instantiates a new image state button.
	 * 
	 * @param context
	 *            the context
	 */
	public ImageStateButton(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new image state button.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public ImageStateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	/**
	 * Load attributes.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		// The normal image is the src set by the base class
		normalSrc = getDrawable();
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ImageStateButton);
		pressedSrc = arr.getDrawable(R.styleable.ImageStateButton_pressed_src);
		disableSrc = arr.getDrawable(R.styleable.ImageStateButton_disable_src);
		arr.recycle();
		// A view that starts disabled shows disable_src; if that attribute is unset, no image is
		// shown.
		if(!isEnabled()){
			setImageDrawable(disableSrc);
		}
	}

	/**
	 * Checks if is touch outside.
	 * 
	 * @param event
	 *            the event
	 * @return true, if is touch outside
	 */
	public boolean isTouchOutside(MotionEvent event) {
		return event.getX() < 0F || event.getX() > getWidth()
				|| event.getY() < 0F || event.getY() > getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, touches are swallowed, so there is no pressed image and no click.
		if(!isEnabled()) return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The current image is captured lazily for instances built without attributes.
			if (normalSrc == null) normalSrc = getDrawable();
			setImageDrawable(pressedSrc);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setImageDrawable(normalSrc);
			// The image is restored on both UP and CANCEL, but a click fires only on UP within the
			// bounds, edges included.
			if (event.getAction() == MotionEvent.ACTION_UP && !isTouchOutside(event)) {
				// 触发点击事件
				performClick();
			}
			break;
		}
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled){
			// Enabling always shows normalSrc again, replacing the current image.
			setImageDrawable(normalSrc);
		}else{
			setImageDrawable(disableSrc);
		}
	}

	/**
	 * Gets the pressed src.
	 * 
	 * @return the pressed src
	 */
	public Drawable getPressedSrc() {
		return pressedSrc;
	}

	/**
	 * Sets the pressed src.
	 * 
	 * @param pressedSrc
	 *            the new pressed src
	 */
	public void setPressedSrc(Drawable pressedSrc) {
		this.pressedSrc = pressedSrc;
	}

}
