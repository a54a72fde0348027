package com.pelvano.library.model.enums;

/**
 * 总线事件（BusEvent）的类型
 */
public enum EventType {
	/** 录播回放：询问是否播放音视频（"ok"）、音视频控制（RabActivity.ControlMessage）、关闭提示（"close"） */
	RAB_PLAY
}
