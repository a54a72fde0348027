/*
 * Joins string arguments into one string with a comma or a colon between items. The two methods
 * differ only in the separator.
 */
package com.pelvano.library.utils;

import com.pelvano.library.model.enums.CommonCharacter;

public class ImMessageUtil {
	/**
	 * 将字符串 - 按照逗号分隔符拼接
	 * 
	 * @param strings
	 * @return
	 */
	public static String ByCommaSpliceToString(String... strings) {
		String strS = "";
		if (strings != null) {
			int number = 0;
			for (String str : strings) {
				number++;
				// The counter equals the length only on the last item, so no trailing separator is
				// added: ("a","b","c") gives "a,b,c".
				if (number == strings.length) {
					strS += str;
				} else {
					strS += str + CommonCharacter.COMMA;
				}
			}
			return strS;
		}
		// A null array gives an empty string, while a null element is appended as the text null.
		return "";
	}

	/**
	 * 将字符串 - 按照冒号分隔符拼接
	 * 
	 * @param strings
	 * @return
	 */
	public static String ByColonSpliceToString(String... strings) {
		String strS = "";
		if (strings != null) {
			int number = 0;
			for (String str : strings) {
				number++;
				// ("x","y") gives "x:y".
				if (number == strings.length) {
					strS += str;
				} else {
					strS += str + CommonCharacter.COLON;
				}
			}
			return strS;
		}
		return "";
	}
}
