/*
 * The callback pair that ApiActionImpl uses to hand back results or errors.
 */
package com.pelvano.api;

/**
 * 接口回调（在发起请求的线程上回调，界面调用时即主线程）
 */
public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(String errorEvent, String message);
}
