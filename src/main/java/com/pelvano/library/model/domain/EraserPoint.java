/*
 * A PointEntry subtype, so eraser points can be told apart by their type.
 */
package com.pelvano.library.model.domain;

/**
 * 录播轨迹里橡皮擦过的一个点
 */
public class EraserPoint extends PointEntry {
	private static final long serialVersionUID = 1L;

	public EraserPoint(float x, float y) {
		super(x, y);
	}
}
