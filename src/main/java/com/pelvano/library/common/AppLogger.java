/*
 * Thin static wrappers over android.util.Log; log and info write at info level, and d and debug
 * write at debug level.
 */
package com.pelvano.library.common;

import android.util.Log;

/**
 * 日志（新版本各界面共用，交给 android.util.Log）
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
