/*
 * Rectangle stored in thousandths of a layer's width and height, so it can be drawn at any layer
 * resolution. The pixel constructor converts its corner through Position and its size through the
 * layer dimensions, and the getters scale back to a given layer.
 */
package com.pelvano.libs.draws.shapes;

import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.ILayer;

public class Area
{
    private final Position position;
    private final int widthIn1000;
    private final int heightIn1000;

    /**
     * Only the corner gets the frame's map offset; width and height are scaled as plain lengths.
     * Example: w=300 on a 1200-wide layer gives 250, and getWidth on a 600-wide layer returns 150.
     * A zero layer size throws ArithmeticException.
     */
    public Area(int x, int y, int w, int h, IFrame frame, ILayer layer)
    {
        this.widthIn1000 = w*1000/layer.getWidth();
        this.heightIn1000 = h*1000/layer.getHeight();

        this.position = new Position(x,y, frame, layer);
    }
    public Area(int xIn1000, int yIn1000, int widthIn1000, int heightIn1000)
    {
        this.position = new Position(xIn1000, yIn1000);
        this.widthIn1000 = widthIn1000;
        this.heightIn1000 = heightIn1000;
    }

    public int getX(ILayer layer)
    {
        return position.getX(layer);
    }
    public int getY(ILayer layer)
    {
        return position.getY(layer);
    }
    public Position getPosition()
    {
        return position;
    }

    public int getWidth(ILayer layer)
    {
        return widthIn1000*layer.getWidth()/1000;
    }
    public double getWidthBy1000()
    {
        return widthIn1000/1000d;
    }
    public int getHeight(ILayer layer)
    {
        return heightIn1000*layer.getHeight()/1000;
    }
    public double getHeightBy1000()
    {
        return heightIn1000/1000d;
    }
}
