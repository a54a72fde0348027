/*
 * Immutable pair of a segment's start time and the page key it begins on; startTime uses the same
 * millisecond scale as the record times.
 */
package com.pelvano.library.model.domain;

/**
 * 录播的一段：从一次翻页（move）开始，到下一次翻页为止；第一段从录播开始，没有页码
 */
public class RecordSegment {
	private final long startTime;
	private final String moveKey;

	public RecordSegment(long startTime, String moveKey) {
		this.startTime = startTime;
		this.moveKey = moveKey;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getMoveKey() {
		return moveKey;
	}
}
