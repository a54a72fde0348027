/*
 * Gives a bitmap-backed button a pressed look without a second image. On its first touch it
 * replaces a BitmapDrawable background with a state list whose pressed and selected entries are a
 * brightness-shifted copy. The shift comes from the brightness attribute, defaulting to -60, which
 * only the two-argument constructor reads; the other constructors leave it at 0, so the copy
 * matches the original.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.mc.R;

public class BrightnessButton extends Button {
    private int brightness = 0;
    private boolean isAddStateListDrawable = false;

    public BrightnessButton(Context context) {
        super(context);
    }

    public BrightnessButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.BrightnessButton);
        brightness = a.getInt(R.styleable.BrightnessButton_brightness, -60);
        a.recycle();
    }

    public BrightnessButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public StateListDrawable createBrightnessState(Drawable oldDrawable) {
        StateListDrawable result = new StateListDrawable();
        // The cast needs a BitmapDrawable, and onTouchEvent only calls this after checking the
        // type.
        Bitmap source = ((BitmapDrawable)oldDrawable).getBitmap();
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result_bmp = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // The offset column adds t to red, green and blue and leaves alpha alone. With -60, a
        // channel of 200 becomes 140; results clamp to 0..255.
        float t = brightness;
        matrix.set(new float[]{
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0
        });
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Canvas c = new Canvas(result_bmp);
        c.drawBitmap(source, 0, 0, paint);
        Drawable newDrawable = new BitmapDrawable(result_bmp);
        // A StateListDrawable uses the first matching entry, so pressed and selected must come
        // before enabled, or an enabled, pressed button would show the original.
        result.addState(new int[]{android.R.attr.state_pressed}, newDrawable);
        result.addState(new int[]{android.R.attr.state_selected}, newDrawable);
        result.addState(new int[]{android.R.attr.state_enabled}, oldDrawable);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isAddStateListDrawable) {
            Drawable oldDrawable = getBackground();
            // The flag is set whatever the background type, so a non-bitmap background is checked
            // once and then left alone.
            isAddStateListDrawable = true;
            if (oldDrawable instanceof BitmapDrawable)
                setBackgroundDrawable(createBrightnessState(oldDrawable));
        }
        return super.onTouchEvent(event);
    }
}
