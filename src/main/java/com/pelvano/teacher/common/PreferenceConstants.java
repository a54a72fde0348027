/*
 * String keys for stored settings: the accounts entry and the grade id.
 */
package com.pelvano.teacher.common;

/**
 * 
 * 类描述：配置信息
 *
 */
public class PreferenceConstants {

	/**
	 * 账户存储
	 */
	public static final String ACCOUNTS = "accounts";
	public static final String GRADEID = "gradeId";

}
