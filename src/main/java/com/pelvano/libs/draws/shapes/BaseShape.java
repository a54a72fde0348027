/*
 * Common base for drawable board shapes, each carrying its creation time and target layer index.
 * Subclasses implement draw against a layer. The static helpers join serialized shapes into one
 * string, each prefixed with a type tag and followed by a "<SHAPE>" marker, and split such a
 * string back apart.
 */
package com.pelvano.libs.draws.shapes;

import com.pelvano.libs.draws.ILayer;

public abstract class BaseShape
{
    public final long drawTimeTicks;

    /**
     * Layer the shape draws on; the subclasses here pass 0 for images and 1 for strokes, erasures
     * and pointers.
     */
    public int layerIndex;

    public BaseShape(long drawTimeTicks, int layerIndex)
    {
        this.drawTimeTicks = drawTimeTicks;
        this.layerIndex = layerIndex;
    }

    public static String serializeAll(BaseShape... commands)
    {
        StringBuilder sb = new StringBuilder();
        for (BaseShape command : commands) {
            sb.append(serializeOne(command));
            sb.append("<SHAPE>");
        }

        return sb.toString();
    }

    /**
     * String.split drops trailing empty strings, so the marker after the last shape adds no extra
     * slot: two serialized shapes give an items array of length two.
     */
    public static BaseShape[] deserializeAll(String serializedValue)
    {
        String[] items = serializedValue.split("<SHAPE>");
        BaseShape[] r = new BaseShape[items.length];

        int i=0;
        for (String item : items) {
            r[i++] = deserializeOne(item);
        }
        return r;
    }

    public static String serializeOne(BaseShape command)
    {
        if(command instanceof PathShape){
            return "LINE:" + command.serialize();
        }else if(command instanceof ImageShape){
            return "IMAGE:" + command.serialize();
        }
        return "";
    }
    public static BaseShape deserializeOne(String serializedValue)
    {
        if(serializedValue.startsWith("LINE:")){
        	
        }
        return null;
    }

    public abstract void draw(ILayer canvas);

    protected abstract String serialize();
    protected abstract void deserialize(String serializedValue);
}
