/*
 * Touch handler base that, when a gesture ends, asks the subclass for finished shapes and hands
 * each to the room's current board. The room must be set before a gesture ends.
 */
package com.pelvano.libs.draws.shapes;

import com.pelvano.libs.draws.touchers.BaseToucher;
import com.pelvano.libs.rooms.CloudRoom;

public abstract class BaseShapeBuilder extends BaseToucher {

    private CloudRoom room;
    public CloudRoom getRoom()
    {
        return room;
    }
    public void setRoom(CloudRoom value)
    {
        this.room = value;
    }

    protected abstract BaseShape[] buildShapes();
    @Override
    protected void innerEndMove() {
  
        BaseShape[] shapes = this.buildShapes();
        if(shapes == null || shapes.length <= 0)
        {
            return;
        }
        for (BaseShape shape : shapes) {

            // Pointer shapes are added without calling reset; every other shape triggers reset
            // before it is added.
            if (!(shape instanceof PointerShape))
            {

                reset();
            }
            this.room.getCurrentBoard().addLocal(shape);

        }
    }
}
