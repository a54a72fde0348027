/*
 * Turns a swipe into a board page change on the attached room by recording the start and latest
 * touch points and comparing them when the move ends.
 */
package com.pelvano.libs.draws.touchers;

import android.graphics.Point;

import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.rooms.CloudRoom;

public class PageScroller extends BaseToucher {
    private Point start, end;
    private CloudRoom room;

    public void setRoom(CloudRoom room) {
        this.room = room;
    }

    @Override
    protected void innerReset() {
        this.start = null;
        this.end = null;
    }

    @Override
    public void startMove(double x, double y) {
        this.start = new Point((int) x, (int) y);
    }

    @Override
    protected void moving(double x, double y) {
        this.end = new Point((int) x, (int) y);
    }

    @Override
    public void drawFrame(IFrame frame) {
    }

    @Override
    protected void innerEndMove() {
        // A tap with no movement leaves end null, so no page change happens.
        if (this.start == null || this.end == null)
            return;
        int x = this.end.x - this.start.x;
        int y = this.end.y - this.start.y;
        // The larger axis wins, and ties go to the vertical one; e.g. from (100,100) to (40,120)
        // gives x=-60, y=20, so the next page is chosen.
        if (Math.abs(x) > Math.abs(y)) {
            // A rightward or downward swipe goes back a page; anything else, including zero
            // movement on the chosen axis, goes forward.
            if (x > 0) {
                room.setPreBoardPage();
            } else {
                room.setNextBoardPage();
            }
        } else {
            if (y > 0) {
                room.setPreBoardPage();
            } else {
                room.setNextBoardPage();
            }
        }
    }
}
