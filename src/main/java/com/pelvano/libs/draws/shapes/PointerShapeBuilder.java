/*
 * Tracks a pointer gesture and, on gesture end, emits pointer shapes for the room's board. Only
 * the latest touch is kept while moving. The live preview is drawn in red, while the built shapes
 * use the configured color and the radius held by CommonString.
 */
package com.pelvano.libs.draws.shapes;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.pelvano.library.model.enums.CommonString;
import com.pelvano.libs.draws.IFrame;

import java.util.ArrayList;
import java.util.Arrays;

public class PointerShapeBuilder extends BaseShapeBuilder
{

    private int color;
    public int getColor()
    {
        return this.color;
    }
    public void setColor(int value)
    {
        this.color = value;
    }

    /**
     * The radius is read from and written to CommonString; this builder keeps no copy.
     */
    public int getRadiusSize()
    {
        return CommonString.getPointerRadiusSize();
    }
    public void setRadiusSize(int radiusSize)
    {
        CommonString.setPointerRadiusSize(radiusSize);
    }

    private final ArrayList<Point> points = new ArrayList<Point>();

    @Override
    protected void innerReset()
    {
        this.points.clear();
    }

    @Override
    public void startMove(double x, double y) {
        this.points.add(new Point((int)x,(int)y));
    }

    @Override
    protected void moving(double x, double y) {

        Log.i("drawFrame","-2-moving--cx--->" + x + "-cy--->" + y);
        this.points.clear();
        this.points.add(new Point((int)x,(int)y));
    }

    @Override
    public void drawFrame(IFrame canvas) {

        Log.i("drawFrame","-1-PointerShapeBuilder--->" + points.size());
        canvas.drawCircle(this.points.toArray(new Point[]{}), Color.RED, this.getRadiusSize());
    }

    @SuppressLint("NewApi")
	@Override
    protected BaseShape[] buildShapes()
    {

        // With one stored point this yields a single PointerShape of one position; the 35-point
        // chunking only matters if startMove ran repeatedly without a reset.
        Position[] temp = Position.convertFromPoints(this.points.toArray(new Point[]{}), this.getRoom().getCanvas().getTouchLayer(), this.getRoom().getCanvas().getLayers()[1]);
        PointerShape[] shapes = new PointerShape[ (int)Math.ceil(((double)temp.length/35d))];

        // segments of 35 points, each overlapping the next by 2 points
        int shapeIndex = 0;
        for(int i=0,t=0;i<temp.length;i+=35){
            t = i+37;
            if(t > temp.length){
                t = temp.length;
            }
            Position[] ps = Arrays.copyOfRange(temp, i, t);
            shapes[shapeIndex++] = new PointerShape(ps, this.getColor(), this.getRadiusSize());
        }
        return shapes;
    }
}
