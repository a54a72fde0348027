/*
 * Eraser stroke on layer 1, stamped with its creation time in milliseconds; drawing erases along
 * its positions with the given size.
 */
package com.pelvano.libs.draws.shapes;

import com.pelvano.libs.draws.ILayer;

public class EraseShape extends BaseShape
{
	public final Position[] positions;
	public final int size;
	
	public EraseShape(Position[] points, int size)
	{
		super(System.currentTimeMillis(), 1);
		
		this.positions = points;
		this.size = size;
	}
	
	@Override
	protected String serialize()
	{
		return null;
	}
	
	@Override
	protected void deserialize(String serializedValue)
	{
		
	}
	
	@Override
	public void draw(ILayer canvas)
	{
		canvas.erasePath(this.positions, this.size);
	}
	
	
}
