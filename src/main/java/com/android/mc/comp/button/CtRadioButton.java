/*
 * Radio button whose image and text colour follow its checked and enabled state, using four images
 * and three colours read from XML attributes. The constructor reads the colours, then
 * loadResources resolves the image location and the images and applies the first appearance. The
 * setChecked and setEnabled overrides call updateAppearance after every change. The image goes
 * into one compound-drawable slot or the background, as location chooses, and showImage remembers
 * the last state so an unchanged state sets nothing.
 */
package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.android.mc.R;

public class CtRadioButton extends RadioButton{

    private Drawable uncheckedEnabledImg, uncheckedDisabledImg;
    private Drawable checkedEnabledImg, checkedDisabledImg;
    private int checkTextColor, disableTextColor;
    private int textColor = 0;
    private Context context;

    private enum DrawState{UNCHECKED_ENABLE, UNCHECKED_DISABLE, CHECKED_ENABLE, CHECKED_DISABLE};
    private enum Location{LEFT,TOP,RIGHT,BOTTOM,Gravity, BACKGROUND};
    private DrawState state;
    private AttributeSet attributes;
    private Location location = Location.LEFT;

    public CtRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        this.context = context;
        readTextColors();
        loadResources();
    }

    public void loadResources(){
        readLocation();
        // uncheckedEnabledImg is resolved first because resolveImage falls back to it when another
        // image attribute is missing.
        uncheckedEnabledImg = resolveImage(uncheckedEnabledImg, R.styleable.CtRadioButton_radioButton_uncheckedEnabledImg);
        checkedEnabledImg = resolveImage(checkedEnabledImg, R.styleable.CtRadioButton_radioButton_checkedEnabledImg);
        checkedDisabledImg = resolveImage(checkedDisabledImg, R.styleable.CtRadioButton_radioButton_checkedDisabledImg);
        uncheckedDisabledImg = resolveImage(uncheckedDisabledImg, R.styleable.CtRadioButton_radioButton_uncheckedDisnableImg);
        updateAppearance();
    }

    private void readLocation(){
        TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CtRadioButton);
        // Values 0 to 4 map to LEFT, TOP, RIGHT, BOTTOM and BACKGROUND. Any other value keeps the
        // current location, which is LEFT unless it was changed.
        int loc = array.getInteger(R.styleable.CtRadioButton_radioButton_locationImg, 0);
        if(loc == 0) location = Location.LEFT;
        else if(loc == 1) location = Location.TOP;
        else if(loc == 2) location = Location.RIGHT;
        else if(loc == 3) location = Location.BOTTOM;
        else if(loc == 4) location = Location.BACKGROUND;
        array.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // After the normal handling, the button is forced checked while enabled. So it checks on
        // the first event of a touch, and a touch never unchecks it. Returning true consumes every
        // event.
        super.onTouchEvent(event);
        if(isEnabled())
            if(!isChecked()) setChecked(true);
        return true;
    }

    private void updateAppearance(){
        // The four branches cover every checked/enabled combination, and both disabled states
        // share disableTextColor.
        if(!isChecked() && isEnabled()){
            showImage(DrawState.UNCHECKED_ENABLE, uncheckedEnabledImg);
            setTextColor(textColor);
        }
        else if(isChecked() && isEnabled()) {
            showImage(DrawState.CHECKED_ENABLE, checkedEnabledImg);
            setTextColor(checkTextColor);
        }
        else if(!isChecked() && !isEnabled()) {
            showImage(DrawState.UNCHECKED_DISABLE, uncheckedDisabledImg);
            setTextColor(disableTextColor);
        }
        else if(isChecked() && !isEnabled()) {
            showImage(DrawState.CHECKED_DISABLE, checkedDisabledImg);
            setTextColor(disableTextColor);
        }
    }

    private void showImage(DrawState state, Drawable d){
        // A null image leaves the previous one shown and does not record the state. Because the
        // state is cached, images or a location set through the setters appear only after the
        // state next changes.
        if(this.state != state && d != null){
            if(location == Location.LEFT) setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            else if(location == Location.TOP) setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            else if(location == Location.RIGHT) setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            else if(location == Location.BOTTOM) setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
            else if(location == Location.BACKGROUND) setBackgroundDrawable(d);
            this.state = state;
        }
    }

    private Drawable resolveImage(Drawable current, int key){
        // Only a null image is read from the attributes, so a second loadResources call keeps
        // images already resolved.
        if(current == null){
            TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CtRadioButton);
            current = array.getDrawable(key);
            if(current == null) current = uncheckedEnabledImg;
            array.recycle();
        }
        return current;
    }

    private void readTextColors(){
        TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CtRadioButton);
        // Missing colour attributes read as 0, and a 0 checked or disabled colour falls back to
        // textColor. For example, with no check colour, checked text uses the unchecked colour.
        int color = array.getColor(R.styleable.CtRadioButton_radioButton_text_color, 0);
        textColor = color;
        color = array.getColor(R.styleable.CtRadioButton_radioButton_check_text_color, 0);
        if(color != 0) checkTextColor = color;
        else checkTextColor = textColor;
        color = array.getColor(R.styleable.CtRadioButton_radioButton_disable_text_color, 0);
        if(color != 0) disableTextColor = color;
        else disableTextColor = textColor;
        array.recycle();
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

    public Drawable getUnCheckedEnabledImg() {
        return uncheckedEnabledImg;
    }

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

    public Location getLocationImg(){
        return location;
    }

    public void setLocationImg(Location l){
        this.location = l;
    }
}
