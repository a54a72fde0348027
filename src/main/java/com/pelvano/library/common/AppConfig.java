/*
 * Holds process-wide settings in static fields. init takes a Context and a client type, keeps the
 * application Context, and copies the screen's pixel size into the canvas and ratio fields.
 * baseUrl is read from ApiUrlManager when the class loads, and getCanvasSize reads the display on
 * every call.
 */
package com.pelvano.library.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pelvano.api.ApiUrlManager;

/**
 * 新版本的全局配置：应用 Context（init 由 Application 启动时调用）、接口地址、客户端类型
 */
public class AppConfig {

    /** 应用 Context */
    public static Context context;
    /** 接口地址，与 ApiUrlManager 同一设置 */
    public static String baseUrl = ApiUrlManager.getUrl();
    /** 客户端类型（ClientTypeEnum 的名字） */
    public static String clientType;
    /** 录播画布的大小（像素，屏幕的宽高）与录播中宽高比例到像素的换算 */
    public static int canvasWidth;
    public static int canvasHeight;
    public static float widthRatio;
    public static float heightRatio;

    /**
     * Call this before anything reads context or the canvas fields; until then they stay null or
     * 0.
     */
    public static void init(Context context, String clientType) {
        // Storing the application Context rather than the caller's means this static field does
        // not keep a passed-in Activity alive.
        AppConfig.context = context.getApplicationContext();
        AppConfig.clientType = clientType;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        canvasWidth = dm.widthPixels;
        canvasHeight = dm.heightPixels;
        widthRatio = dm.widthPixels;
        heightRatio = dm.heightPixels;
    }

    /** 回放画布位图的边长：屏幕的长边，横竖屏都画得下 */
    public static int getCanvasSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 x 1920 screen gives 1920 in either orientation.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }
}
