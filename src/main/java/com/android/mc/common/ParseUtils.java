/*
 * Reads the integer at the start of a value leniently, and stops at the first character that is
 * not a digit.
 */
package com.android.mc.common;

/**
 * 宽松的数字读取
 */
public class ParseUtils {

	/** 文字开头的整数（"16.mp3" 为 16，"2.0" 为 2）；没有数字时为 0 */
	public static int toInt(Object value) {
		String text = value == null ? "" : value.toString().trim();
		int end = 0;
		// A minus sign counts only as the very first character, so "-3a" gives -3 while "3-1"
		// gives 3.
		while (end < text.length() && (Character.isDigit(text.charAt(end)) || (end == 0 && text.charAt(0) == '-'))) {
			end++;
		}
		try {
			// A lone "-", text with no leading digits, or digits past the int range make parseInt
			// throw, and that becomes 0.
			return Integer.parseInt(text.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
