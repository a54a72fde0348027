package com.pelvano.library.common;

import android.content.Context;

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

    public static void init(Context context, String clientType) {
        AppConfig.context = context.getApplicationContext();
        AppConfig.clientType = clientType;
    }
}
