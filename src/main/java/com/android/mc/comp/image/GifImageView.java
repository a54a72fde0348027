/*
 * Extends GifView so a GIF resource can be set from the imageView_gif layout attribute or in code,
 * and keeps the last id so it can be read back.
 */
package com.android.mc.comp.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.android.mc.R;
import com.android.mc.comp.image.gifview.GifView;

/**
 * 
 * 加载GIF图片展示组件
 *
 */
public class GifImageView extends GifView  {

	private int gifImageId;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifImageView);
		gifImageId = a.getResourceId(R.styleable.GifImageView_imageView_gif,0);
		a.recycle();

		// The id is 0 when the attribute is missing, so nothing is loaded.
		if (gifImageId > 0) {
			setGifImage(gifImageId);
		}
	}

	public int getGifImage() {
		return gifImageId;
	}

	@Override
	public void setGifImage(int resId) {
		// Stored before delegating, so getGifImage returns the id most recently set.
		gifImageId = resId;
		super.setGifImage(resId);
	}
	
}
