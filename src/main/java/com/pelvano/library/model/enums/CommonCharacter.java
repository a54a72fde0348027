/*
 * Holds one-character separator strings; ImMessageUtil joins message fields with the comma and
 * colon.
 */
package com.pelvano.library.model.enums;

/**
 * 公用的符号
 *
 */
public class CommonCharacter {
	public static String COMMA = ",";
	public static String COLON = ":";
	public static String POINT = ".";
	public static String SEMICOLIN = ";";
}
