/*
 * Reports whether a list has at least one element, treating null as empty.
 */
package com.android.mc.util;

import java.util.List;

public class ListUtils {

	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}
}
