package com.pelvano.api;

/**
 * ApiClient 的回调（在主线程）：onSuccess 收到服务器的整个应答；onFailure 收到错误码和说明
 */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailure(String errorCode, String message);
}
