/*
 * Holds device and app details as public, non-final static strings; the static block fills the
 * three device fields from android.os.Build when the class first loads.
 */
package com.pelvano.libs.business;

public class AppUtils {
	/*
	 * 手机的系统版本
	 */
	public static String PHONE_SYSTEM_VERSION ="";
	
	/*
	 * 手机的系统品牌
	 * */
	public static String PHONE_BRAND = "";
	
	/**
	 * 手机的型号
	 */
	public static String PHONE_MODEL = "";
	
	/*
	 * 友盟统计的key
	 */
	public static String UMENG_APP_KEY = "";
	
	/**
	 * app版本号
	 * */
	public static String VERSION_NAME = "";
	
	static{
		PHONE_SYSTEM_VERSION = android.os.Build.VERSION.RELEASE;
		PHONE_MODEL = android.os.Build.MODEL;
		PHONE_BRAND = android.os.Build.BRAND;
	}

}
