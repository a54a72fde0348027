/*
 * Defines the touch-gesture sequence shared by drawing tools. Callers reset, call startMove at the
 * first point, continueMove for each later point, then endMove. The base class counts the points
 * between those calls and picks between the subclass's innerEndMove and the shared
 * EVENT_SINGLE_TOUCHED event. Subclasses also draw their current state into each frame.
 */
package com.pelvano.libs.draws.touchers;

import com.pelvano.libs.android.EventOne;
import com.pelvano.libs.draws.IFrame;

/**
 * 基础触摸对象，内部包含一个监听事件 EVENT_SINGLE_TOUCHED(无移动坐标触摸事件，也包括移动坐标很小的触摸事件)
 *
 *
 */
public abstract class BaseToucher {
    public static final int SINGLE_TOUCH_POINT_MIN_COUNT = 0;
    /**
     * 单个触摸点触摸事件
     */
    public static final EventOne<Object> EVENT_SINGLE_TOUCHED = new EventOne<Object>();
    /**
     * Counts continueMove calls; within this class only reset sets it back to zero, so reset must
     * run between gestures for endMove to see a per-gesture count.
     */
    private int movePointCount = 0;

    public BaseToucher() {
    }

    /**
     * 重置到默认状态
     */
    public final void reset() {
        movePointCount = 0;
        innerReset();
    }

    public final void continueMove(double x, double y) {
        movePointCount++;
        moving(x, y);
    }

    public final void endMove() {
        // At or above the threshold the subclass finishes the gesture; below it the static event
        // fires with this toucher as sender and a null argument.
        if (movePointCount >= SINGLE_TOUCH_POINT_MIN_COUNT) {
            innerEndMove();
        } else {
            EVENT_SINGLE_TOUCHED.fire(this, null);
        }
    }

    public abstract void startMove(double x, double y);

    protected abstract void moving(double x, double y);

    public abstract void drawFrame(IFrame frame);

    /**
     * 重置到默认状态的具体实现
     */
    protected abstract void innerReset();

    /**
     * 内部的结束移动
     */
    protected abstract void innerEndMove();
}
