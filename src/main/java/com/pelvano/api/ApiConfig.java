/*
 * Gives the base API address by passing the call on to ApiUrlManager.getUrl.
 */
package com.pelvano.api;

/**
 * 新版本接口地址：与 ApiUrlManager 同一设置
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return ApiUrlManager.getUrl();
    }
}
