/*
 * Pointer marker on layer 1: drawing asks the layer to draw circles of the given radius and color
 * at its positions, logging how many there are.
 */
package com.pelvano.libs.draws.shapes;

import android.util.Log;

import com.pelvano.libs.draws.ILayer;

public class PointerShape extends BaseShape
{
    public int color;

    public Position[] positions;

    public int radius;

    /**
     * The draw time is the construction moment in milliseconds.
     */
    public PointerShape(Position[] positions, int color,int radius)
    {
        super(System.currentTimeMillis(), 1);
        this.color = color;
        this.positions = positions;
        this.radius = radius;
    }

    @Override
    protected String serialize() {
        return null;
    }

    @Override
    protected void deserialize(String serializedValue) {

    }

    @Override
    public void draw(ILayer canvas)
    {
        Log.i("drawFrame","-1-PointerShape--->" + positions.length);
        canvas.drawCircle(this.positions, this.color,this.radius);
    }
}
