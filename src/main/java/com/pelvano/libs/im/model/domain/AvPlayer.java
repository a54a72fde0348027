/*
 * Mutable bean for one audio or video command; startTime is kept as text, and avType has a setter
 * but no getter.
 */
package com.pelvano.libs.im.model.domain;

/**
 * 一次音视频播放：命令、开始秒数、类型、地址
 */
public class AvPlayer {

	private String controlType;
	/**
	 * Seconds as text; callers must parse it before seeking.
	 */
	private String startTime;
	private String avType;
	private String avUrl;

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setAvType(String avType) {
		this.avType = avType;
	}

	public String getAvUrl() {
		return avUrl;
	}

	public void setAvUrl(String avUrl) {
		this.avUrl = avUrl;
	}
}
