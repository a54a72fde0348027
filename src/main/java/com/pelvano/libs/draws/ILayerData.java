/*
 * Contract for a shape list with a changed flag, flushed onto an ILayer through saveChanges.
 */
package com.pelvano.libs.draws;

import com.pelvano.libs.draws.shapes.BaseShape;

public interface ILayerData {

	public boolean hasChanged();
	public void clear();
	public void add(BaseShape shape);
	public void remove(BaseShape shape);
	public void setChanged();
	public void saveChanges(ILayer layer);
}
