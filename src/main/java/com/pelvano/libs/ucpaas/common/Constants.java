/*
 * Holds process-wide settings as public static fields that any code may read or overwrite: the
 * version name, the classroom TCP host and port, a token, cache and product paths, and a Context
 * reached through getter and setter. Nothing here synchronizes access.
 */
package com.pelvano.libs.ucpaas.common;

import android.content.Context;

/**
 * 全局常量与运行时配置（路径由 MyApplication 设定）
 */
public class Constants {

    /** 版本名，作为 appVersion 上报 */
    public static String AppName = "";
    /** 云教室 TCP 服务器 */
    public static String DSTADDRESS = "127.0.0.1";
    public static int DSTPORT = 5122;
    public static String TOKEN = "";
    /** 老师图片缓存目录（以 "/" 结尾） */
    public static String teaimgCache;
    public static String teaproductPath;
    public static String stuproductPath;
    /** 保存课堂数据的截图文件 */
    public static String save_data;

    /**
     * A static reference, so the Context set here stays alive for the life of the process.
     */
    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }
}
