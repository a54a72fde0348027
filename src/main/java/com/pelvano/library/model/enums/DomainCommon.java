package com.pelvano.library.model.enums;

/**
 * 公用的请求Domain
 * 
 * 
 */
public class DomainCommon {
	/**
	 * 控制请求
	 */
	public static String CONTROL = "control";
	/**
	 * 登录请求
	 */
	public static String AUTH = "auth";
}
