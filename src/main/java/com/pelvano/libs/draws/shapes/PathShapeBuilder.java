/*
 * Collects a freehand gesture as touch points, previews it each frame, and on gesture end turns it
 * into path shapes. startMove and moving append points truncated to integers, drawFrame draws them
 * with the current color and font size, and innerReset clears them.
 */
package com.pelvano.libs.draws.shapes;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.util.Log;

import com.pelvano.libs.draws.IFrame;

import java.util.ArrayList;
import java.util.Arrays;

public class PathShapeBuilder extends BaseShapeBuilder {
    private int color;

    public int getColor() {
        return this.color;
    }

    public void setColor(int value) {
        this.color = value;
    }

    private int fontSize;

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int value) {
        this.fontSize = value;
    }

    private final ArrayList<Point> points = new ArrayList<Point>();

    @Override
    protected void innerReset() {
        this.points.clear();
    }

    @Override
    public void startMove(double x, double y) {
        Log.i("xyadd","-startMove--x-->" + x + "---y-->" + y);
        this.points.add(new Point((int) x, (int) y));
    }

    @Override
    protected void moving(double x, double y) {
        Log.i("xyadd","-moving--x-->" + x + "---y-->" + y);
        this.points.add(new Point((int) x, (int) y));
    }

    @Override
    public void drawFrame(IFrame canvas) {
        Log.i("drawFrame","--drawPath---->" + points.size());
        canvas.drawPath(this.points.toArray(new Point[] {}), this.color, this.getFontSize());
    }

    @SuppressLint("NewApi")
    @Override
    protected BaseShape[] buildShapes() {

        // Points are measured against the touch layer's frame and stored relative to layer 1.
        Position[] temp = Position.convertFromPoints(this.points.toArray(new Point[] {}),
                this.getRoom().getCanvas().getTouchLayer(), this.getRoom().getCanvas().getLayers()[1]);
        // The chunk count matches the loop below, which steps by 35. Example: 80 points give three
        // shapes covering 0–36, 35–71 and 70–79; 36 points give two, the second holding only the
        // last point. No points give an empty array, which innerEndMove skips.
        PathShape[] shapes = new PathShape[(int) Math.ceil((double) temp.length / 35d)];

        // segments of 35 points, each overlapping the next by 2 points
        int shapeIndex = 0;
        for (int i = 0, t = 0; i < temp.length; i += 35) {
            t = i + 37;
            if (t > temp.length) {
                t = temp.length;
            }
            Position[] ps = Arrays.copyOfRange(temp, i, t);
            shapes[shapeIndex++] = new PathShape(ps, this.getColor(), this.getFontSize());
        }
        return shapes;
    }

}
