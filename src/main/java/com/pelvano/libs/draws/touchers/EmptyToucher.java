/*
 * Touch handler that does nothing with touches except show a grey notice while a drag is in
 * progress; reset or the end of the drag hides the notice again.
 */
package com.pelvano.libs.draws.touchers;

import android.graphics.Color;

import com.pelvano.libs.draws.IFrame;

/**
 * 空的Toucher，不干任何事情的Toucher
 *
 */
public class EmptyToucher extends BaseToucher {
    private boolean isMoving = false;

    @Override
    public void drawFrame(IFrame frame) {
        if (this.isMoving) {
            // The notice is drawn at vertical centre, shifted 200 pixels left of the horizontal
            // centre, at text size 25.
            frame.drawText("未开启画板的触摸功能", frame.getWidth() / 2 - 200, frame.getHeight() / 2, 25, Color.GRAY);
        }
    }

    @Override
    protected void innerReset() {
        this.isMoving = false;
    }

    @Override
    protected void moving(double x, double y) {
        this.isMoving = true;
    }

    @Override
    protected void innerEndMove() {
        this.isMoving = false;
    }

    @Override
    public void startMove(double x, double y) {

    }
}
