/*
 * Data holder for one parsed record. The fields are package-private so a parser in the same
 * package can fill them, and only type and moveKey have setters. Which fields are set depends on
 * type.
 */
package com.pelvano.library.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 录播轨迹的一条记录，由 RecordParser 从轨迹文件的一行读出（格式见 RecordParser）。
 * type 为 teacher、student、paint、point、eraser、undo、clr、add、del、move、uploadpic、coursewareAddress、authorization、FINISH。
 */
public class RecordEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "0" so that getTime gives 0 for a record that carries no time.
	 */
	String timeText = "0";
	String type;
	/** teacher、student：该端的账号 */
	String value;
	/** point：画这一笔的账号；其颜色、点 */
	String role;
	String pointColor;
	/**
	 * These lists are only filled for record types that carry points and may otherwise be null, so
	 * check before iterating.
	 */
	List<PointEntry> points;
	List<EraserPoint> eraserPoints;
	/** paint：画笔颜色 black、red、blue、white */
	String paintInfo;
	/** move：翻到的页（从 0 起） */
	String moveKey;
	/**
	 * Kept as text; callers must parse them into numbers themselves.
	 */
	String insertIndex;
	String removeIndex;
	/** coursewareAddress：依次追加的课件页图片地址 */
	List<String> pageUrls;
	/** uploadpic：图片地址，"页,地址,宽,高"（宽高为画布的比例）及宽高比例 */
	String imagePath;
	String sizeText;
	/**
	 * Fractions of the canvas size, not pixels.
	 */
	float scaleX;
	float scaleY;

	/** 时间戳（毫秒） */
	public long getTime() {
		// Long.parseLong throws NumberFormatException if timeText is null or is not a whole
		// number, such as "12.5".
		return Long.parseLong(timeText);
	}

	public String getTimeText() {
		return timeText;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public String getRole() {
		return role;
	}

	public String getPointColor() {
		return pointColor;
	}

	/** 回放画布的笔迹宽度 */
	public int getPointWidth() {
		// Fixed at 2 for every record, whatever its role or color.
		return 2;
	}

	public List<PointEntry> getPoints() {
		return points;
	}

	public List<EraserPoint> getEraserPoints() {
		return eraserPoints;
	}

	public String getPaintInfo() {
		return paintInfo;
	}

	public String getMoveKey() {
		return moveKey;
	}

	public void setMoveKey(String moveKey) {
		this.moveKey = moveKey;
	}

	public String getInsertIndex() {
		return insertIndex;
	}

	public String getRemoveIndex() {
		return removeIndex;
	}

	public List<String> getPageUrls() {
		return pageUrls;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getSizeText() {
		return sizeText;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
