/*
 * Freehand stroke on layer 1 with a color and line size; drawing passes its layer-relative
 * positions straight to the layer's drawPath.
 */
package com.pelvano.libs.draws.shapes;

import com.pelvano.libs.draws.ILayer;

public class PathShape extends BaseShape {
    public int color;

    public Position[] positions;

    public int size;

    /**
     * The draw time is the construction moment in milliseconds.
     */
    public PathShape(Position[] positions, int color, int size) {
        super(System.currentTimeMillis(), 1);
        this.color = color;
        this.positions = positions;
        this.size = size;
    }

    @Override
    protected String serialize() {
        return null;
    }

    @Override
    protected void deserialize(String serializedValue) {

    }

    @Override
    public void draw(ILayer canvas) {
        canvas.drawPath(this.positions, this.color, this.size);
    }
}
