/*
 * Shows one of four left-hand images on a check box, chosen by whether it is checked and whether
 * it is enabled. The two-argument constructor stores the XML attributes and calls loadStyle, which
 * takes the existing left compound drawable as the unchecked-enabled image and reads the other
 * three from the CtCheckBox styleable. setChecked and setEnabled both refresh the image through
 * updateImage, and showImage keeps the last shown combination in a shared field.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.android.mc.R;

public class CtCheckBox extends CheckBox{
    private Drawable uncheckedEnabledImg, uncheckedDisabledImg;
    private Drawable checkedEnabledImg, checkedDisabledImg;

    private static final String checkedEnabledKey = "checkBox_checkedEnabledImg";
    private static final String checkedDisabledKey = "checkbox_checkedDisabledImg";
    private static final String uncheckedDisabledKey = "checkbox_uncheckedDisnableImg";

    private enum CheckState{unchecked_enable, unchecked_disable, checked_enable, checked_disable};
    /**
     * Begins at unchecked_enable, matching the drawable loadStyle captures, so the first refresh
     * of an unchecked enabled box changes nothing.
     */
    private CheckState state = CheckState.unchecked_enable;
    private AttributeSet attributes;

    public CtCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        loadStyle(context);
    }

    public CtCheckBox(Context context) {
        super(context);
    }

    public CtCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadStyle(Context context){
        // Index 0 of getCompoundDrawables is the left drawable, the same slot showImage later
        // replaces.
        uncheckedEnabledImg = getCompoundDrawables()[0];
        TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CtCheckBox);
        checkedEnabledImg = array.getDrawable(R.styleable.CtCheckBox_checkBox_checkedEnabledImg);
        checkedDisabledImg = array.getDrawable(R.styleable.CtCheckBox_checkbox_checkedDisabledImg);
        uncheckedDisabledImg = array.getDrawable(R.styleable.CtCheckBox_checkbox_uncheckedDisnableImg);
        array.recycle();
        updateImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        super.onTouchEvent(event);
        if(isEnabled()){
            // Toggling through setChecked rather than a field assignment also redraws the image
            // via updateImage.
            if(isChecked()){
                setChecked(false);
            }else{
                setChecked(true);
            }
        }
        return false;
    }

    private void updateImage(){
        // The four branches cover every checked/enabled combination, so exactly one image is
        // chosen per call.
        if(!isChecked() && isEnabled()){
            showImage(CheckState.unchecked_enable, uncheckedEnabledImg);
        }else if(isChecked() && isEnabled()){
            showImage(CheckState.checked_enable, checkedEnabledImg);
        }else if(!isChecked() && !isEnabled()){
            showImage(CheckState.unchecked_disable, uncheckedDisabledImg);
        }else if(isChecked() && !isEnabled()){
            showImage(CheckState.checked_disable, checkedDisabledImg);
        }
    }

    private void showImage(CheckState state, Drawable d){
        // A null drawable leaves both the image and the recorded state unchanged, so the
        // combination is tried again on the next refresh.
        if(this.state != state && d != null){
            // Intrinsic bounds size the image from the drawable itself, and the top, right and
            // bottom slots are cleared.
            this.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            this.state = state;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateImage();
    }

    @Override
    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);
        updateImage();
    }

    public Drawable getUnCheckedEnabledImg() {
        return uncheckedEnabledImg;
    }

    /**
     * Setters only store the drawable; it shows on the next updateImage that selects its
     * combination and finds a different state recorded.
     */
    public void setUnCheckedEnabledImg(Drawable unCheckedEnabledImg) {
        this.uncheckedEnabledImg = unCheckedEnabledImg;
    }

    public Drawable getUnCheckedDisnabledImg() {
        return uncheckedDisabledImg;
    }

    public void setUnCheckedDisnabledImg(Drawable unCheckedDisnabledImg) {
        this.uncheckedDisabledImg = unCheckedDisnabledImg;
    }

    public Drawable getCheckedEnabledImg() {
        return checkedEnabledImg;
    }

    public void setCheckedEnabledImg(Drawable checkedEnabledImg) {
        this.checkedEnabledImg = checkedEnabledImg;
    }

    public Drawable getCheckedDisnabledImg() {
        return checkedDisabledImg;
    }

    public void setCheckedDisnabledImg(Drawable checkedDisnabledImg) {
        this.checkedDisabledImg = checkedDisnabledImg;
    }
}
