/*
 * Tab-style radio button that switches background and text colour with its checked and enabled
 * state. Only the two-argument constructor reads the three colours and two backgrounds from one
 * TypedArray and applies them; the other constructors leave the colours at 0 and the backgrounds
 * null. setChecked and setEnabled reapply the look after each change.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.android.mc.R;

public class CtTabButton extends RadioButton{

    private int checkTextColor, disableTextColor;
    private int textColor = 0;
    private AttributeSet attributes;
    private Drawable checkedBackground, uncheckedBackground;

    private static final String textColorKey = "tabButton_text_color";
    private static final String disableTextColorKey = "tabButton_disable_text_color";
    private static final String checkTextColorKey = "tabButton_check_text_color";
    private static final String checkedBgKey = "tabButton_checked_bg";
    private static final String uncheckedBgKey = "tabButton_unchecked_bg";

    public CtTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        // One TypedArray serves both loaders and is recycled only after both have read it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CtTabButton);
        loadColors(array);
        loadDrawables(array);
        array.recycle();
        updateAppearance();
    }

    public CtTabButton(Context context) {
        super(context);
    }

    public CtTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadDrawables(TypedArray array){
        checkedBackground = array.getDrawable(R.styleable.CtTabButton_tabButton_checked_bg);
        uncheckedBackground = array.getDrawable(R.styleable.CtTabButton_tabButton_unchecked_bg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        super.onTouchEvent(event);
        // Touching while enabled checks the button on the first event and never unchecks it, and
        // every event is consumed.
        if(isEnabled())
            if(!isChecked()) setChecked(true);
        return true;
    }

    /**
     * Disabled states change only the text colour and keep whichever background was last set. A
     * missing background attribute sets a null background.
     */
    private void updateAppearance(){
        if(!isChecked() && isEnabled()){
            setTextColor(textColor);
            setBackgroundDrawable(uncheckedBackground);
        }
        else if(isChecked() && isEnabled()) {
            setTextColor(checkTextColor);
            setBackgroundDrawable(checkedBackground);
        }
        else if(!isChecked() && !isEnabled()) {
            setTextColor(disableTextColor);
        }
        else if(isChecked() && !isEnabled()) {
            setTextColor(disableTextColor);
        }
    }

    private void loadColors(TypedArray array){
        // Each colour defaults to 0 when its attribute is absent, with no fallback between them.
        textColor = array.getColor(R.styleable.CtTabButton_tabButton_text_color, 0);
        disableTextColor = array.getColor(R.styleable.CtTabButton_tabButton_disable_text_color, 0);
        checkTextColor = array.getColor(R.styleable.CtTabButton_tabButton_check_text_color, 0);
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        updateAppearance();
    }

    @Override
    public void setChecked(boolean isChecked){
        super.setChecked(isChecked);
        updateAppearance();
    }
}
