/*
 * Stores in the default SharedPreferences whether the user is in a classroom.
 */
package com.pelvano.libs.ucpaas.tools;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 登录相关的本地配置
 */
public class LoginConfig {

	private static final String CURRENT_CALL = "current_call";

	/** 记录当前是否在教室中 */
	public static void saveCurrentCall(Context context, boolean isCalling) {
		// commit writes synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CURRENT_CALL, isCalling).commit();
	}
}
