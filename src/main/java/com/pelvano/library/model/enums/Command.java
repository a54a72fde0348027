package com.pelvano.library.model.enums;

/**
 * 白板命令类型：全是小写
 *
 */
public class Command {
	/**
	 * 指针指令
	 */
	public static String CURSOR = "cursor";
	/**
	 * 网络信号
	 */
	public static String MAGICFACE = "magicface";
	/**
	 * 笔的粗细
	 */
	public static String PENCIL_WIDTH = "pencilWidth";
	/**
	 * 屏幕伸缩
	 */
	public static String ZOOM_IN_OUT = "zoomInOut";
	/**
	 * 跳转页面ID
	 */
	public static String GO_TO_PAGE = "gotoPage";
	/**
	 * 请求页面ID
	 */
	public static String GO_TO_PAGE_REQUEST = "gotoPageRequest";
	/**
	 * 用于所有 自定义文件
	 */
	public static String SYSTEM_LECTURE = "SYSTEM:LECTURE:";
	/**
	 * 用于软件断开后，重连，断开广播
	 */
	public static String SYSTEM_RECONNECT = "SYSTEM:RECONNECT:";
	/**
	 * 老师执行重新进入教室, 该命令目前是: 老师点击左侧“树”之后, 发送这个指令给学生端
	 */
	public static String SYSTEM_LECTURE_RESTART = "SYSTEM:LECTURE:RESTART:";
	/**
	 * 老师执行结束上课, 该命令目前是: 老师点击左侧“树”之后, 发送这个指令给学生端
	 */
	public static String SYSTEM_LECTURE_DISCONNECT = "SYSTEM:LECTURE:DISCONNECT:";

}
