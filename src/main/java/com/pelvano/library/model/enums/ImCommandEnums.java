package com.pelvano.library.model.enums;

public enum ImCommandEnums {
	/**
	 * 学生A 进入教室， 提出请求
	 */
	INTREV,
	/**
	 * 老师允许或拒绝A和B进入教室
	 */
	INT,
	/**
	 * 学生 取消静音（有声音，为1）
	 */
	START_MUTE,
	/**
	 * 拒绝A和B进入教室
	 */
	REJECT,
	/**
	 * A进入教室
	 */
	ENTER,
	/**
	 * 转发给老师
	 */
	T,
	/**
	 * 转发给学生A
	 */
	A,
	/**
	 * 转发给学生B
	 */
	B,
	/**
	 * 执行退出教室
	 */
	EXIT,
	/**
	 * IM P:mobile,name
	 */
	P,
	/**
	 * 结束命令
	 */
	E,
	/**
	 * 用户上线
	 */
	U,
	/**
	 * 页面暂停
	 */
	AUT,
	UNAUT,

	/**
	 * //PAINT C:0,0,0,0,0,0,0,,,0,0,1300928958_1052564320,,0,00E890ff9000,
	 */
	C,
	/**
	 * 白板界面切换命令
	 */
	W,
	/**
	 * 白板 撤回与反向撤回
	 */
	CLR,
	/**
	 * 暂时没有用
	 */
	EXT,
	/**
	 * 所有人禁言,
	 */
	FINISH,
	/**
	 * 结束电话会议,广播退出教室
	 * 
	 */
	BREAK,
	ERROR,
	/**
	 * 重连
	 */
	RECONNECT,
	ADD,
	DEL,
	MOVE,
	UPLOADPIC,
	DRAW;
}
