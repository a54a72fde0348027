package com.pelvano.libs.im.model.enums;

/**
 * 新格式课堂消息里 RabActivity 自己处理的命令：下课、音视频控制
 */
public enum ControlCommand {
	finishClass, avControl
}
