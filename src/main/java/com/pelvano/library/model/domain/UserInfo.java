/*
 * Exposes setters only; its fields reach the JSON message through field-level serialization, such
 * as Gson's reflection over private fields.
 */
package com.pelvano.library.model.domain;

import java.io.Serializable;

/**
 * 消息发送者（随 JSON 消息一起发送）
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usericon;
	private String userID;
	private String username;
	private String usertype;

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
