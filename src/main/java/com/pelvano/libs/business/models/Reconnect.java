/*
 * Gathers the codes and prompt texts for reconnection popups, split between another participant
 * dropping and the local user dropping. It also holds a retry count and texts for entering and
 * leaving the classroom. getMessage packs any code and text into an Android Message, with the code
 * in what and the text in obj.
 */
package com.pelvano.libs.business.models;

import android.os.Message;

public class Reconnect {
	/*****
	 * 其他人断线情况下的成功 和失败的弹出框
	 *****/
	public final static int ORTHER_SUCCESS = 100;
	public final static int ORTHER_ERROR = 101;

	/**
	 * This success text is identical to the one for the local user's own reconnect, so only the
	 * codes 100 and 110 tell the two cases apart.
	 */
	public final static String ORTHER_SUCCESS_MSG = "重连成功...";
	public final static String ORTHER_ERROR_MSG = "网络不稳定，请等待重连...";

	/*****
	 * 自己断线情况下的成功和失败的弹出框
	 *****/
	public final static int ONESELF_SUCCESS = 110;
	/**
	 * Codes run in groups of ten: 100s for others, 110s for oneself, 120 for no network, so each
	 * popup kind gets a distinct what value.
	 */
	public final static int ONESELF_ERROR = 111;

	public final static String ONESELF_SUCCESS_MSG = "重连成功...";
	public final static String ONESELF_ERROR_MSG = "网络不稳定，正在重连...";

	/****
	 * 重连次数
	 *****/
	public final static int RECONNECT_NUM = 20;

	/*****
	 * 进出教室信息
	 *****/

	public final static String USER_INFO_WAIT_MSG = "正在等待%1$s进入...";
	public final static String USER_INFO_ENTER_MSG = "进入教室...";
	public final static String USER_INFO_EXIT_MSG = "退出教室...";

	/******
	 * 断线时是否连接网络的提示
	 ****/
	public final static int RECONNECT_ERROR = 120;

	public final static String RECONNECT_ERROR_MSG = "网络未连接，请先连接网络!!!";

	/**
	 * Builds a new Message each call and sets only what and obj, leaving all other fields at their
	 * defaults.
	 */
	public static Message getMessage(int what, String msg) {

		Message message = new Message();
		message.what = what;
		message.obj = msg;
		return message;
	}
}
