/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView: an ImageView (the real one adds GIF
 * loading of android:src / setImageResource through its native decoder; here a GIF is shown by handing a
 * GifDrawable to setImageDrawable, as TestTeacherBlackboardActivity does with its view class_gif_iv).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private boolean freezesAnimation;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setFreezesAnimation(boolean freezesAnimation) {
        this.freezesAnimation = freezesAnimation;
    }

    public boolean getFreezesAnimation() {
        return freezesAnimation;
    }
}
