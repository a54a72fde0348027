/*
 * Keeps an ordered shape list and a changed flag; each mutation sets the flag, and saveChanges
 * replays the shapes onto a layer only while the flag is set, then clears it. Mutators and the
 * flush lock the instance, so a flush never runs over a half-modified list.
 */
package com.pelvano.libs.draws;

import com.pelvano.libs.draws.shapes.BaseShape;

import java.util.ArrayList;

/**
 * 图层数据实现
 * @ClassName: LayerData
 *
 */
public class LayerData implements ILayerData {
	
	private final ArrayList<BaseShape> shapes = new ArrayList<BaseShape>();
	private boolean _hasChanged = false;

	@Override
	public boolean hasChanged() {
		return _hasChanged;
	}
	
	@Override
	public void clear() {
		synchronized (this) {
			this.shapes.clear();
			_hasChanged = true;
		}
	}

	@Override
	public void add(BaseShape shape) {
		synchronized (this) {
			this.shapes.add(shape);
			_hasChanged = true;
		}
	}

	@Override
	public void remove(BaseShape shape) {
		synchronized (this) {
			this.shapes.remove(shape);
			_hasChanged = true;
		}
	}

	@Override
	public void setChanged() {
		synchronized (this) {
			_hasChanged = true;
		}
	}
	
	@Override
	public void saveChanges(ILayer layer) {
		synchronized (this) {
			if( _hasChanged ){
				// Shapes are drawn in the order they were added.
				for( BaseShape s : this.shapes ){
					s.draw(layer);
				}
				// Cleared only after drawing, so a second saveChanges without changes draws
				// nothing.
				_hasChanged = false;
			}
		}
	}
}
