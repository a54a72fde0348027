/*
 * An ImageView that spins on its centre without end as a loading indicator; it starts spinning
 * when built, and show and hide switch visibility and the animation together.
 */
package com.android.mc.comp.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载提示动画图标
 */
public class LoadingView extends ImageView {

	Animation rotateAnimation;

	public LoadingView(Context context) {
		super(context);
		initAnimation();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation();
	}

	private void initAnimation() {
		// One full turn about the pivot at half the view's width and height.
		rotateAnimation = new RotateAnimation(0.0f, 360.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lir = new LinearInterpolator(); // 设置匀速旋转
		rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
		rotateAnimation.setDuration(1000); // 动画持续时间
		rotateAnimation.setInterpolator(lir); // 设置插值器
		// Starts at construction, so the view spins even before show is called.
		startAnimation(rotateAnimation); // 开始动画
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Restarted here because hide clears the animation.
		startAnimation(rotateAnimation);
	}

	public void hide() {
		// The animation is cleared before hiding, so it stops running.
		clearAnimation();
		setVisibility(View.GONE);
	}
}
