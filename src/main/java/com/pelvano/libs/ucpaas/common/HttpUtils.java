/*
 * A lazily created singleton that passes GET requests, with their parameters and response handler,
 * to the MyAsyncHttpClient singleton.
 */
package com.pelvano.libs.ucpaas.common;

import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;

/**
 * 异步 HTTP GET 的入口，交给 MyAsyncHttpClient
 */
public class HttpUtils {

    private static HttpUtils instance;

    /**
     * Being synchronized, concurrent first calls create just one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void get(String url, HashMap<String, Object> params, ResponseHandlerInterface handler) {
        MyAsyncHttpClient.getInstance().asyHttp_GET(url, params, handler);
    }
}
