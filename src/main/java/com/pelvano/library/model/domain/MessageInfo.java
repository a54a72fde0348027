/*
 * Serializable holder for a whiteboard message's command, domin, content and sender, filled either
 * by setters or by JSON parsing.
 */
package com.pelvano.library.model.domain;

import java.io.Serializable;

/**
 * 新格式（JSON）的白板消息：{"command":…,"domin":…,"content":…,"user":{…}}
 * content 为字符串，或字符串键值的 Map（Gson 解析后为 LinkedTreeMap）
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String command;
	private String domin;
	/**
	 * Declared as Object so it can hold either a string or a map; callers must check its runtime
	 * type before using it.
	 */
	private Object content;
	private UserInfo user;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setDomin(String domin) {
		this.domin = domin;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
