/*
 * Reads the pelvano.api.url system property and uses the local default when it is unset.
 */
package com.pelvano.api;

/**
 * 接口地址：取设置 pelvano.api.url（不以 "/" 结尾），默认本机的服务
 */
public class ApiUrlManager {

    public static String getUrl() {
        return System.getProperty("pelvano.api.url", "http://127.0.0.1:8080");
    }
}
