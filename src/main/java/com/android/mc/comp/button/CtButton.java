/*
 * Swaps a button's background among normal, pressed and disabled images as touch and enabled state
 * change. The two-argument constructor keeps the XML attributes and calls loadStyle, which takes
 * the current background as the normal image and reads the other two from the CtButton styleable.
 * Touches and setEnabled all go through applyState, which tracks the last applied state.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.mc.R;
import com.android.mc.comp.util.ClickDetector;

public class CtButton extends Button{

    private Drawable normalBackground, pressedBackground, disabledBackground;
    private AttributeSet attributes;

    private enum ButtonState{ENABLE, PRESSED, DISNABLEED};
    /**
     * Starts at ENABLE, so an enabled button does not reapply its normal image until it leaves
     * that state.
     */
    private ButtonState state = ButtonState.ENABLE;

    public CtButton(Context context) {
        super(context);
    }

    public CtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        loadStyle(context);
    }

    public CtButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadStyle(Context context){
        // The background set from XML becomes the image restored on release.
        normalBackground = getBackground();
        TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CtButton);
        pressedBackground = array.getDrawable(R.styleable.CtButton_button_pressedBackground);
        disabledBackground = array.getDrawable(R.styleable.CtButton_button_disnabledBackground);
        array.recycle();
        if(!isEnabled()) applyState(ButtonState.DISNABLEED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(!isEnabled()){
            applyState(ButtonState.DISNABLEED);
        }else{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyState(ButtonState.PRESSED);
                    break;
                case MotionEvent.ACTION_UP:
                    applyState(ButtonState.ENABLE);
                    // The normal image comes back before the click check, even when ClickDetector
                    // rejects the release.
                    if (ClickDetector.isClick(event, this)) {
                        performClick();
                    }
                    break;
            }
        }
        // Claiming every event keeps ACTION_UP coming after ACTION_DOWN.
        return true;
    }

    private void applyState(ButtonState state){
        if(this.state != state) {
            if(state == ButtonState.PRESSED && pressedBackground != null)
                setBackgroundDrawable(pressedBackground);
            else if(state == ButtonState.DISNABLEED && disabledBackground != null)
                setBackgroundDrawable(disabledBackground);
            else if(state == ButtonState.ENABLE && normalBackground != null)
                setBackgroundDrawable(normalBackground);
            // Recorded even when the drawable is null, so a second request for the same state is
            // skipped.
            this.state = state;
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        if(isEnabled()) applyState(ButtonState.ENABLE);
        else applyState(ButtonState.DISNABLEED);
    }

    public void setPressedBackground(Drawable d){
        this.pressedBackground = d;
    }

    public void setDisnableBackground(Drawable d){
        this.disabledBackground = d;
    }
}
