/*
 * Immutable pixel coordinate pair: both fields are final and set only in the constructor.
 */
package com.pelvano.library.model.domain;

import java.io.Serializable;

/**
 * 录播轨迹里笔迹的一个点（已换算成回放画布上的像素）
 */
public class PointEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private final float x;
	private final float y;

	public PointEntry(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
