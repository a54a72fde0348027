/*
 * Passes info, debug and error messages to android.util.Log, turning a null message into the text
 * "null".
 */
package com.pelvano.teacher.utils;

/**
 * 日志
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
