/*
 * Mutable holder pairing an android.graphics.Path with a paint type code; they start as null and 0
 * (black) until set.
 */
package com.pelvano.library.model.domain;

import android.graphics.Path;

/**
 * 回放画布上的一笔：路径和画笔类型（0 黑，1 红，2 蓝，3 橡皮）
 */
public class StrokeEntry {
	private Path path;
	private int paintType;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public int getPaintType() {
		return paintType;
	}

	public void setPaintType(int paintType) {
		this.paintType = paintType;
	}
}
