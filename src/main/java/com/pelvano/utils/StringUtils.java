package com.pelvano.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		// A string of only spaces counts as not empty.
		return str == null || str.length() == 0;
	}

	/** 非 null 且非空串 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
