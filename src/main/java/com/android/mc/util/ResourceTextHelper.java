/*
 * Looks up a string resource through the application context held in AppConfig.
 */
package com.android.mc.util;

import com.pelvano.library.common.AppConfig;

/**
 * 按资源 id 取应用的文字
 */
public class ResourceTextHelper {

    public static String getText(int resId) {
        return AppConfig.context.getString(resId);
    }
}
