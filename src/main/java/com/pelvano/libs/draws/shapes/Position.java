/*
 * Point stored in thousandths of a layer's width and height, independent of pixel size. It can be
 * built from frame pixels (adding the frame's map offset), from raw thousandths, or from
 * fractions. The getters and the convert helpers scale it back to a given layer's pixels.
 */
package com.pelvano.libs.draws.shapes;

import android.graphics.Point;

import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.ILayer;

public class Position {
    private final int xIn1000;
    private final int yIn1000;

    public int getxIn1000(){
        return xIn1000;
    }
    public int getyIn1000(){
        return yIn1000;
    }

    /**
     * Example: frame left 100, x 50 and layer width 1500 give 1000*150/1500 = 100. Integer
     * division truncates, and a zero layer size throws ArithmeticException.
     */
    public Position(int x, int y, IFrame canvas, ILayer layer) {
        this.xIn1000 = 1000 * (canvas.getLeftInMap() + x) / layer.getWidth();
        this.yIn1000 = 1000 * (canvas.getTopInMap() + y) / layer.getHeight();
    }

    public Position(int xIn1000, int yIn1000) {
        this.xIn1000 = xIn1000;
        this.yIn1000 = yIn1000;
    }

    /**
     * Fractions are truncated: 0.2509 becomes 250.
     */
    public Position(double xBy1000, double yBy1000) {
        this.xIn1000 = (int) (1000 * xBy1000);
        this.yIn1000 = (int) (1000 * yBy1000);
    }

    /**
     * Example: 100 on a 1500-wide layer returns 150.
     */
    public int getX(ILayer canvas) {
        return xIn1000 * canvas.getWidth() / 1000;
    }

    public int getY(ILayer canvas) {
        return yIn1000 * canvas.getHeight() / 1000;
    }

    public double getXBy1000() {
        return this.xIn1000 / (double) 1000;
    }

    public double getYBy1000() {
        return this.yIn1000 / (double) 1000;
    }

    public Point convert2Point(ILayer map) {
        return new Point(this.getX(map), this.getY(map));
    }

    public static Point[] convert2Points(Position[] positions, ILayer map) {
        Point[] r = new Point[positions.length];
        for (int i = 0; i < positions.length; i++) {
            r[i] = positions[i].convert2Point(map);
        }
        return r;
    }


    public static Position[] convertFromPoints(Point[] locations, IFrame canvas, ILayer map) {
        Position[] r = new Position[locations.length];
        for (int i = 0; i < locations.length; i++) {
            r[i] = new Position(locations[i].x, locations[i].y, canvas, map);
        }

        return r;
    }
}
