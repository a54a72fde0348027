/*
 * Filled from JSON: command and content have no setters, so their values come from
 * deserialization, while videoStartTimeInHistory is set by the caller during playback.
 */
package com.pelvano.libs.im.model.domain;

/**
 * 新格式的课堂消息（录播轨迹里一行的 JSON）：command 为命令，content 为课堂的命令行（如 "P,0.1,0.2,…"）、
 * 页码（goto）或键值（avControl：controlType、startTime、avType、avUrl）
 */
public class UserMessageInfo {

	private String command;
	/**
	 * Either a string or, for avControl, a map; check the runtime type before use.
	 */
	private Object content;
	/** 回放时收到这条音视频命令的秒数 */
	private int videoStartTimeInHistory;

	public String getCommand() {
		return command;
	}

	public Object getContent() {
		return content;
	}

	public int getVideoStartTimeInHistory() {
		return videoStartTimeInHistory;
	}

	public void setVideoStartTimeInHistory(int second) {
		this.videoStartTimeInHistory = second;
	}
}
