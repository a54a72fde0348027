/*
 * Three plain string constants; compare them with equals, not ==, against incoming text.
 */
package com.pelvano.libs.im.model.enums;

/**
 * 音视频命令的 controlType，也是 SimpleAvPlayer 的状态
 */
public class AvControlType {

	public static final String PLAY = "play";

	public static final String PAUSE = "pause";

	public static final String STOP = "stop";
}
