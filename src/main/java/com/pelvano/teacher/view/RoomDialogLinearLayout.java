/*
 * Compound view that inflates an icon-plus-label layout into itself and styles the label and icon
 * from optional XML attributes. All setup happens once in initView, called by each constructor;
 * afterwards only setImageBackgroup changes the icon, swapping between selected and unselected
 * drawables.
 */
package com.pelvano.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.teacher.R;

public class RoomDialogLinearLayout extends LinearLayout {
	private int paddingLeft=5;//初始左边距为5
	/**
	 * With attributes present this becomes the attribute value or 0, and 0 means the label color
	 * is left as the layout sets it.
	 */
	private int textColor = 0x66CC;//字体默认颜色
	
	private String text=null;
	private int textSize;//文字大小
	private int imageRes;//图标资源地址
	
	private TextView label;
	private ImageView icon;
	public RoomDialogLinearLayout(Context context) {
		super(context);
		initView(context,null);
	}
	
	public RoomDialogLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	
	@SuppressLint("NewApi")
	public RoomDialogLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs);
	}
	
	/**
	 * With attrs, every field is overwritten by its attribute or a fallback (0, or -1 for the
	 * image), so the paddingLeft and textColor defaults apply only to the one-argument
	 * constructor.
	 */
	private void initView(Context context,AttributeSet attrs) {
		if (attrs !=null) {
			TypedArray typeArray=getContext().obtainStyledAttributes(attrs, R.styleable.RoomDialogLinearLayout, 0, 0);
			paddingLeft=typeArray.getDimensionPixelSize(R.styleable.RoomDialogLinearLayout_padingLeft, 0);
			textColor=typeArray.getColor(R.styleable.RoomDialogLinearLayout_textColor, 0);
			text=typeArray.getString(R.styleable.RoomDialogLinearLayout_text);
			int textSizeTemp=typeArray.getDimensionPixelSize(R.styleable.RoomDialogLinearLayout_textSize, 0);
			textSize=Math.max(textSizeTemp, 0);
			imageRes=typeArray.getResourceId(R.styleable.RoomDialogLinearLayout_image, -1);
			typeArray.recycle();
		}
		LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views to this layout and returns this, so the
		// lookups below search its new children.
		View v=layoutInflater.inflate(R.layout.test_room_dialog_linearlayout, this);
		icon=(ImageView)v.findViewById(R.id.test_room_dialog_iv);
		label=(TextView)v.findViewById(R.id.test_room_dialog_txt);
		if(text!=null)
		{
			label.setText(text);
		}
		if (textColor != 0) {
			label.setTextColor(textColor);
		}
		label.setPadding(paddingLeft, 0, 0, 0);
		// Checking above 0 lets both the -1 fallback and the unset 0 keep the layout's own image.
		if (imageRes > 0) {
			icon.setImageResource(imageRes);
		}
		// getDimensionPixelSize already gave pixels, hence COMPLEX_UNIT_PX; a size of 0 keeps the
		// layout's text size.
		if (textSize>0) {
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/** 选中与未选中的图标 */
	public void setImageBackgroup(boolean selected) {
		icon.setImageResource(selected ? R.drawable.test_room_dialog_select : R.drawable.test_room_dialog_noselect);
	}
}
