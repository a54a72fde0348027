/*
 * Contract for touch handlers: reset, track movement, finish a move, and draw onto a frame.
 */
package com.pelvano.libs.draws.touchers;

import com.pelvano.libs.draws.IFrame;

/**
 * 触摸事件接口
 *
 *
 */
public interface IToucher {
    void reset();

    void moving(double x, double y);

    void endMove();

    void drawFrame(IFrame frame);
}
