/*
 * Implements a drag-to-select screenshot tool. startMove fixes one corner, and moving sets the
 * opposite corner clamped to the touch layer's size. drawFrame outlines the selected rectangle, or
 * shows a too-small notice, and innerEndMove captures that rectangle from the first canvas layer.
 * It then uploads the capture through the room and fires the room's cut-done event. setRoom must
 * be called before moving or innerEndMove, since both read the room.
 */
package com.pelvano.libs.draws.touchers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.rooms.CloudRoom;

public class ScreenCutter extends BaseToucher {
    private Point start, end;
    private CloudRoom room;
    private int userId;

    /**
     * The userId is passed along with every uploaded capture.
     */
    public void setRoom(CloudRoom room, int userId) {
        this.room = room;
        this.userId = userId;
    }

    @Override
    protected void innerReset() {
        this.start = null;
        this.end = null;
    }

    @Override
    public void startMove(double x, double y) {
        // Only the end corner is clamped to the layer, so the start point is kept exactly as
        // touched.
        this.start = new Point((int) x, (int) y);
    }

    @Override
    protected void moving(double x, double y) {
        this.end = new Point((int) x, (int) y);
        // Clamping example: with a layer 800 wide, x = 950 becomes 800 and x = -20 becomes 0.
        int maxWidth = room.getCanvas().getTouchLayer().getWidth();
        int maxHeight = room.getCanvas().getTouchLayer().getHeight();
        if (end.x > maxWidth) {
            end.x = maxWidth;
        }
        if (end.y > maxHeight) {
            end.y = maxHeight;
        }
        if (end.x < 0) {
            end.x = 0;
        }
        if (end.y < 0) {
            end.y = 0;
        }
    }

    @Override
    public void drawFrame(IFrame frame) {
        if (this.start == null || this.end == null)
            return;
        int left, right, top, bottom;
        // Orders the corners so the rectangle is valid whichever way the user dragged: start
        // (300,50) and end (100,200) give left 100, right 300, top 50, bottom 200.
        if (this.start.x < this.end.x) {
            left = this.start.x;
            right = this.end.x;
        } else {
            left = this.end.x;
            right = this.start.x;
        }
        if (this.start.y < this.end.y) {
            top = this.start.y;
            bottom = this.end.y;
        } else {
            top = this.end.y;
            bottom = this.start.y;
        }
        // Both sides must be at least 100 pixels: a 200x150 drag draws the green outline, while
        // 200x80 shows the text at the start point instead.
        if (right - left >= 100 && bottom - top >= 100) {
            frame.drawRect(new Rect(left, top, right, bottom), Color.GREEN, 4);
        } else {
            frame.drawText("截图区域过小", this.start.x, this.start.y, 40, Color.GREEN);
        }
    }

    @Override
    protected void innerEndMove() {
        if (this.start == null || this.end == null)
            return;
        int left, right, top, bottom;
        if (this.start.x < this.end.x) {
            left = this.start.x;
            right = this.end.x;
        } else {
            left = this.end.x;
            right = this.start.x;
        }
        if (this.start.y < this.end.y) {
            top = this.start.y;
            bottom = this.end.y;
        } else {
            top = this.end.y;
            bottom = this.start.y;
        }
        // Below the same 100-pixel minimum the gesture ends silently, with no capture, upload or
        // event.
        if (right - left >= 100 && bottom - top >= 100) {
            Bitmap bmp = this.room.getCanvas().getLayers()[0].screenshot(new Rect(left, top, right, bottom));
            if (bmp != null) {
                // The touch layer's size is sent with the bitmap, and the done event fires only
                // after a capture succeeded.
                room.getImageUploader().uploadImage(bmp, room.getCanvas().getTouchLayer().getWidth(), room.getCanvas().getTouchLayer().getHeight(), userId);
                room.eventCutBackgroundImageDone.fire(this, null);
            } else {
                Log.i("yimi.draw", "截图失败！");
            }
        }
    }
}
