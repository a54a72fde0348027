package com.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.android.mc.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * The widget has <b>two states(Toggled and Untoggled)</b> for the <b>background
 * </b> and <b>text color</b>. For the click area, it can specify a different
 * view other than the button itself by assigning the resource id of this view to
 * the attribute <i>bg_view_id</i>. If you are putting the button into a button
 * group, this button will tell the button group to clear toggled status before
 * put it on the toggled state, and will tell the button group to do some thing
 * to prevent you over-uncheck a button group.<br/>
 * 
 */
public class CtToggleButton extends TextView {

	/**
	 * The key strings in this class are not read by the class itself; attributes are read through
	 * the R.styleable indices.
	 */
	private static final String toggledBgKey = "toggled_backgournd";
	private static final String toggledBgPressedKey = "toggled_backgournd_pressed";
	private static final String normalBgPressedKey = "noremal_backgournd_pressed";
	private static final String bgViewIdKey = "bg_view_id";
	private static final String toggledTextColorKey = "toggled_text_color";
	private static final String workAsNormalButtonKey = "work_as_normal_button";
	private static final String[] toggledIconKeys = new String[] {
			"toggled_icon_left", "toggled_icon_top", "toggled_icon_right",
			"toggled_icon_bottom" };

	private Drawable normalBg, normalBgPressed, toggledBg, toggledBgPressed;
	private int bgViewId;
	private int normalTextColor, toggledTextColor;
	private OnClickListener listener;
	private ButtonGroup buttonGroup;

	private Drawable[] normalIcons, toggledIcons;

	private boolean toggled = false;
	private boolean workAsNormalButton = false;
	private View bgView;

	public CtToggleButton(Context context) {
		super(context);
	}

	public CtToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads the styled attributes. The other two constructors leave them
		// at their defaults, which initBgView then fills in.
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.CtToggleButton);
		readBgViewId(arr);
		// This runs after super() has applied the XML textColor, so getCurrentTextColor() already
		// returns it. A missing toggled_text_color gives 0.
		readTextColors(arr);
		readDrawables(arr);
		readWorkAsNormal(arr);
		arr.recycle();
	}

	public CtToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void readBgViewId(TypedArray arr) {
		// 0 means the button is its own background and click area.
		bgViewId = arr.getInt(R.styleable.CtToggleButton_bg_view_id, 0);
	}

	private void readWorkAsNormal(TypedArray arr) {
		if (workAsNormalButton) {
			// Already set
			return;
		}
		workAsNormalButton = arr.getBoolean(
				R.styleable.CtToggleButton_work_as_normal_button, false);
	}

	private void readTextColors(TypedArray arr) {
		// Our base class already does that
		normalTextColor = getCurrentTextColor();
		toggledTextColor = arr.getColor(
				R.styleable.CtToggleButton_toggled_text_color, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, so the ButtonGroup and the listener are driven only from here,
		// never by View's own click handling.
		return handleTouch(event);
	}

	private boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateBackground(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel, or a release outside bgView, only restores the unpressed look; the toggled
			// state does not change.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || isTouchOutside(event)) {
				updateBackground(false);
			} else {
				// In normal-button mode there is no toggle. The listener fires with fromClick
				// false, so the group is left alone.
				if (workAsNormalButton) {
					updateBackground(false);
					notifyListener(false);
				} else {
					toggleOnClick();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * A toggled button in a group of two or more stays toggled and only drops its pressed look, so
	 * the group keeps one selection. With no group, or a group of one, it flips off.
	 */
	private void toggleOnClick() {
		if (toggled) {
			boolean canUntoggle = buttonGroup == null ? false : buttonGroup
					.canUntoggle(this);
			if (canUntoggle) {
				updateBackground(false);
				return;
			}
		}
		swapAppearance();
		notifyListener(true);
	}

	public boolean isTouchOutside(MotionEvent event) {
		try {
			// Coordinates are checked against bgView's size, and the edges count as inside. Before
			// bgView is set, the exception is swallowed and the touch counts as inside.
			return event.getX() < 0F || event.getX() > bgView.getWidth()
					|| event.getY() < 0F
					|| event.getY() > bgView.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void readDrawables(TypedArray arr) {
		toggledBg = arr.getDrawable(R.styleable.CtToggleButton_toggled_backgournd);
		normalBgPressed = arr.getDrawable(R.styleable.CtToggleButton_noremal_backgournd_pressed);
		toggledBgPressed = arr.getDrawable(R.styleable.CtToggleButton_toggled_backgournd_pressed);
		// These are the drawableLeft/Top/Right/Bottom already applied by super(). The array order
		// 0..3 is left, top, right, bottom, matching setCompoundDrawablesWithIntrinsicBounds. An
		// unset toggled icon leaves that side empty.
		normalIcons = getCompoundDrawables();
		toggledIcons = new Drawable[4];
		toggledIcons[0] = arr.getDrawable(R.styleable.CtToggleButton_toggled_icon_left);
		toggledIcons[1] = arr.getDrawable(R.styleable.CtToggleButton_toggled_icon_top);
		toggledIcons[2] = arr.getDrawable(R.styleable.CtToggleButton_toggled_icon_right);
		toggledIcons[3] = arr.getDrawable(R.styleable.CtToggleButton_toggled_icon_bottom);
	}

	/**
	 * Update the toggle status of this button. Especially include the button's
	 * appearance. It will try to inform others in the same button group to
	 * update otherwise, if it is assigned to a button group.
	 * 
	 * @param toggled
	 *            the new toggled status; if it differs from the current one,
	 *            the OnClickListener is invoked.
	 * @param notify
	 *            boolean indicating if the button group should untoggle the
	 *            other buttons.
	 * */
	public void updateToggled(boolean toggled, boolean notify) {
		// Nothing happens when the state is unchanged, so the listener fires only on a real
		// change. initBgView must run first because swapAppearance writes to bgView.
		if (this.toggled == toggled) {
			return;
		}
		initBgView();
		swapAppearance();
		notifyListener(notify);
	}

	private void notifyListener(boolean fromClick) {
		if (listener != null) {
			listener.onClick(this);
		}
		// The listener is always called; the group is told only on a click in toggle mode.
		// uncheckOthers calls updateToggled(false, false), so the call does not recurse into the
		// group.
		if (fromClick && !workAsNormalButton && buttonGroup != null) {
			buttonGroup.uncheckOthers(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The lookup is done lazily at draw time because ancestors are only reachable once the
		// view is attached.
		initBgView();
		super.onDraw(canvas);
	}

	public void swapAppearance() {
		try {
			// If bgView is null the first call throws before toggled changes, so the state and the
			// look stay in step.
			if (toggled) {
				bgView.setBackgroundDrawable(normalBg);
				setCompoundDrawablesWithIntrinsicBounds(normalIcons[0],
						normalIcons[1], normalIcons[2], normalIcons[3]);
				setTextColor(normalTextColor);
				toggled = false;
			} else {
				bgView.setBackgroundDrawable(toggledBg);
				setCompoundDrawablesWithIntrinsicBounds(toggledIcons[0],
						toggledIcons[1], toggledIcons[2], toggledIcons[3]);
				setTextColor(toggledTextColor);
				toggled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateBackground(boolean pressed) {
		try {
			if (!toggled) {
				if (!pressed) {
					bgView.setBackgroundDrawable(normalBg);
				} else {
					bgView.setBackgroundDrawable(normalBgPressed);
				}
			} else {
				if (!pressed) {
					bgView.setBackgroundDrawable(toggledBg);
				} else {
					bgView.setBackgroundDrawable(toggledBgPressed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This runs once, guarded by bgView. The fallbacks are ordered: toggledBg defaults to normalBg
	 * first, so normalBgPressed may in turn become normalBg. Example: with only toggled_backgournd
	 * set, normalBgPressed equals that toggled background.
	 */
	private void initBgView() {
		try {
			if (bgView != null) {
				return;
			}
			if (bgViewId == 0) {
				bgView = this;
			} else {
				bgView = findAncestorById(this, bgViewId);
				if (bgView == null) {
					bgView = this;
				}
			}
			// This is always taken from bgView, replacing any normalBg set before the first draw.
			normalBg = bgView.getBackground();
			if (normalIcons == null) {
				normalIcons = getCompoundDrawables();
			}
			if (toggledIcons == null) {
				toggledIcons = new Drawable[4];
			}
			// A color of 0 counts as unset and is replaced by the current text color.
			if (normalTextColor == 0) {
				normalTextColor = getCurrentTextColor();
			}
			if (toggledBg == null) {
				toggledBg = normalBg;
			}
			if (toggledBgPressed == null) {
				toggledBgPressed = normalBg;
			}
			if (normalBgPressed == null) {
				normalBgPressed = toggledBg;
			}
			if (!this.equals(bgView)) {
				// Forward touches on the background view to this button
				bgView.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return handleTouch(event);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isToggled() {
		return toggled;
	}

	public void setToggled(boolean toggled) {
		// Only the flag is set; the look is not updated until the next swapAppearance.
		this.toggled = toggled;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener is kept here and not passed to super, so only notifyListener invokes it.
		this.listener = l;
	}

	@Override
	public void setClickable(boolean clickable) {
		// The view always stays non-clickable, whatever is requested.
		super.setClickable(false);
	}

	public Drawable getNormalBg() {
		return normalBg;
	}

	public void setNormalBg(Drawable normal_bg) {
		this.normalBg = normal_bg;
	}

	public Drawable getNormalBgPressed() {
		return normalBgPressed;
	}

	public void setNormalBgPressed(Drawable normalBgPressed) {
		this.normalBgPressed = normalBgPressed;
	}

	public Drawable[] getNormalIcons() {
		return normalIcons;
	}

	public void setNormalIcons(Drawable[] normalIcons) {
		this.normalIcons = normalIcons;
	}

	public int getNormalTextColor() {
		return normalTextColor;
	}

	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}

	public Drawable getToggledBg() {
		return toggledBg;
	}

	public void setToggledBg(Drawable selected_bg) {
		this.toggledBg = selected_bg;
	}

	public Drawable getToggledBgPressed() {
		return toggledBgPressed;
	}

	public void setToggledBgPressed(Drawable toggledBgPressed) {
		this.toggledBgPressed = toggledBgPressed;
	}

	public Drawable[] getToggledIcons() {
		return toggledIcons;
	}

	public void setToggledIcons(Drawable[] toggledIcons) {
		this.toggledIcons = toggledIcons;
	}

	public int getToggledTextColor() {
		return toggledTextColor;
	}

	public void setToggledTextColor(int selectedTextColor) {
		this.toggledTextColor = selectedTextColor;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public void setButtonGroup(ButtonGroup buttonGroup) {
		// The button leaves its old group first, so it belongs to at most one group. Passing null
		// only detaches it.
		if (this.buttonGroup != null) {
			this.buttonGroup.removeButton(this);
		}
		this.buttonGroup = buttonGroup;
		if (this.buttonGroup != null) {
			this.buttonGroup.addButton(this);
		}
	}

	/**
	 * Find the view with the given <i>id</i> in this view or in the subtrees of
	 * its ancestors, nearest ancestor first.
	 */
	View findAncestorById(View view, int ancestorId) {
		if (ancestorId == view.getId()) {
			return view;
		}
		ViewParent parent = view.getParent();
		if (parent == null) {
			// No ancestor found at all
			return null;
		} else if (!(parent instanceof View)) {
			return null;
		}
		View parentView = (View) parent;
		// findViewById searches the whole subtree, so siblings and cousins match before higher
		// ancestors do.
		View ret = parentView.findViewById(ancestorId);
		if (ret == null) {
			ret = findAncestorById(parentView, ancestorId);
		}
		return ret;
	}

	/**
	 * You should create one instance for all buttons to form a group and assign
	 * it to each of them via {@link CtToggleButton#setButtonGroup(CtToggleButton.ButtonGroup)}.
	 */
	public static class ButtonGroup {
		/**
		 * Iteration order is unspecified, and adding the same button twice is ignored.
		 */
		private Set<CtToggleButton> buttons = new HashSet<CtToggleButton>(5);

		void addButton(CtToggleButton btn) {
			buttons.add(btn);
		}

		void removeButton(CtToggleButton btn) {
			buttons.remove(btn);
		}

		void uncheckOthers(CtToggleButton checkedButton) {
			for (CtToggleButton button : buttons) {
				if (!button.equals(checkedButton)) {
					button.updateToggled(false, false);
				}
			}
		}

		void clearButtons() {
			buttons.clear();
		}

		int getButtonCount() {
			return buttons.size();
		}

		boolean canUntoggle(CtToggleButton btn) {
			// This is true only for a member of a group of at least two buttons; for example, 3
			// members gives true.
			return buttons.contains(btn) && buttons.size() > 1;
		}
	}

}
