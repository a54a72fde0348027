/*
 * Sends form-encoded requests to fixed paths under a base URL and turns each reply into a single
 * callback. Every public method builds the URL as baseUrl plus a path constant, converts its
 * parameters, and passes a handler made by handler(callback). The handler reads the reply as UTF-8
 * JSON and chooses onSuccess or onFailure from its "result" field. All instances share one static
 * HTTP client.
 */
package com.pelvano.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 新版本的接口（应答为 {"result":"success","message":…,"data":…}），地址取 ApiUrlManager 的同一设置。
 * 应答 result 为 "success" 时 onSuccess 收到整个应答文本；否则 onFailure(result, message)；
 * 网络或 HTTP 错误时 onFailure(状态码, 说明)。回调在发起请求的线程（主线程）。
 */
public class ApiClient {

    /** 云教室服务器（domain、port），参数 apiVersion、userId */
    public static final String SERVER_INFO = "/server/getServerInfo";
    /** 可选线路表（serverList），无参数 */
    public static final String SERVER_LIST = "/server/getServerList";
    /** 本周课表 */
    public static final String SYLLABUS = "/lesson/getSyllabus";
    /** 工单的问题类型和紧急程度 */
    public static final String PROBLEM_TYPE = "/workOrder/getProblemType";
    /** 提交工单 */
    public static final String SUBMIT_WORK_ORDER = "/workOrder/submitWorkOrder";

    /**
     * Shared by every ApiClient, so settings changed on it affect all requests.
     */
    private static final AsyncHttpClient http = new AsyncHttpClient();

    private final String baseUrl;

    public ApiClient(Context context) {
        // Takes the base URL from ApiUrlManager at construction time; a later change to that
        // setting does not reach an existing client.
        this(ApiUrlManager.getUrl());
    }

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** 云教室服务器信息 */
    public void getServerInfo(Map<String, Object> params, ApiCallback<String> callback) {
        // Server info is posted with Object values, stringified by toParams.
        http.post(baseUrl + SERVER_INFO, toParams(params), handler(callback));
    }

    /** 线路表 */
    public void getServerList(ApiCallback<String> callback) {
        // The only GET; it sends no parameters.
        http.get(baseUrl + SERVER_LIST, handler(callback));
    }

    public void getSyllabus(Map<String, String> params, ApiCallback<String> callback) {
        http.post(baseUrl + SYLLABUS, new RequestParams(params), handler(callback));
    }

    public void getProblemType(Map<String, String> params, ApiCallback<String> callback) {
        http.post(baseUrl + PROBLEM_TYPE, new RequestParams(params), handler(callback));
    }

    public void submitWorkOrder(Map<String, String> params, ApiCallback<String> callback) {
        http.post(baseUrl + SUBMIT_WORK_ORDER, new RequestParams(params), handler(callback));
    }

    /**
     * Each value goes through String.valueOf, so a null value is sent as the text "null" and the
     * number 3 as "3".
     */
    private static RequestParams toParams(Map<String, Object> params) {
        RequestParams result = new RequestParams();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }

    private static AsyncHttpResponseHandler handler(final ApiCallback<String> callback) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty or missing body becomes "", which JSONObject rejects, so it ends in the
                // "parse" failure below.
                String body = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
                String result;
                String message;
                try {
                    JSONObject json = new JSONObject(body);
                    // optString yields "" for a missing field, so a reply without "result" fails
                    // with code "" and the message text.
                    result = json.optString("result");
                    message = json.optString("message");
                } catch (Exception e) {
                    callback.onFailure("parse", "应答不是 JSON: " + body);
                    return;
                }
                if ("success".equals(result)) {
                    // The caller gets the whole reply text, not just "data", and must parse it
                    // again.
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(result, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The HTTP status becomes the error code as text; a null throwable gives an empty
                // message.
                callback.onFailure(String.valueOf(statusCode), error == null ? "" : String.valueOf(error.getMessage()));
            }
        };
    }
}
