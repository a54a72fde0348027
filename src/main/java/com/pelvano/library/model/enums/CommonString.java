/*
 * Groups shared message keys and pointer settings as static fields; the pointer radius is the only
 * value with accessors, and it is read and written through the static getter and setter pair.
 */
package com.pelvano.library.model.enums;

/**
 * 通用的公用字符串（发版后请勿修改值）除非，消息的发送方和接收方都修改了，你们干看着吧：）
 * 
 */
public class CommonString {
	public static String RECONNECT_FAILURE = "reconnect_failure";
	/**
	 * 清除指针
	 */
	public static String CANCEL_POINTER = "cancel_pointer";
	public static String SYSTEM = "SYSTEM";
	public static String X = "X";
	public static String Y = "Y";
	/**
	 * 页面X轴偏移量
	 */
	public static String OFFSET_X = "offsetX";
	/**
	 * 页面Y轴偏移量
	 */
	public static String OFFSET_Y = "offsetY";
	/**
	 * 缩放比例
	 */
	public static String ZOOM_RATE = "zoomRate";
	/**
	 * 显示学生指针
	 */
	public static int SHOW_POINTER = 10;
	/**
	 * 隐藏学生指针
	 */
	public static int HIDE_PIINTER = 0;
	/**
	 * 指针半径大小
	 * 
	 */
	public static int pointerRadiusSize=0;

	/**
	 * 每次启动直播，必须调用此方法，初始化 指针大小
	 * 
	 * @return
	 */
	public static int getPointerRadiusSize() {
		// Returns 0 until the setter runs, since the field starts at zero.
		return pointerRadiusSize;
	}
	/**
	 * 每次启动直播，必须调用此方法，初始化 指针大小
	 * @param pointerRadiusSize
	 */
	public static void setPointerRadiusSize(int pointerRadiusSize) {
		// Writes the shared static field, so every caller in the process sees the new size.
		CommonString.pointerRadiusSize = pointerRadiusSize;
	}
}
