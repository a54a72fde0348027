/*
 * Sends the teacher app's API requests as POSTs through MyAsyncHttpClient and turns the replies
 * into ActionCallbackListener calls. Every public method goes through post, which passes the raw
 * body on as a String. The wrapping methods then read that JSON, treat a result field of 1 as
 * success, and otherwise report failure with the event "result" and the server's reason. Transport
 * errors pass straight through as the HTTP status code and the exception message.
 */
package com.pelvano.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.json.JsonUtil;
import com.pelvano.libs.business.TeacherVisitPath;
import com.pelvano.libs.business.models.ExpressionInfo;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ApiActionImpl implements ApiAction {

    private final Context context;

    public ApiActionImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getCloudServerInfo(String apiVersion, ActionCallbackListener<String> listener) {
        // apiVersion is the only parameter sent, and the reply text reaches the listener unparsed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("apiVersion", apiVersion);
        post(TeacherVisitPath.GET_CLOUD_SERVER, params, listener);
    }

    @Override
    public void enterClass(HashMap<String, Object> params, ActionCallbackListener<String> listener) {
        post(TeacherVisitPath.ENTER_CLASS, params, listener);
    }

    @Override
    public void uploadErrorMessage(HashMap<String, Object> params, final ActionCallbackListener<Void> listener) {
        post(TeacherVisitPath.UPLOAD_ERROR, params, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                JsonMap<String, Object> result = JsonParseHelper.getJsonMap(data);
                if (result.getInt("result") == 1) {
                    // A success carries no data, so null is passed to fit the Void type.
                    listener.onSuccess(null);
                } else {
                    listener.onFailure("result", result.getString("reason"));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                listener.onFailure(errorEvent, message);
            }
        });
    }

    @Override
    public void getEomjiData(HashMap<String, Object> params, final ActionCallbackListener<List<ExpressionInfo>> listener) {
        post(TeacherVisitPath.EMOJI_LIST, params, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                JsonMap<String, Object> result = JsonParseHelper.getJsonMap(data);
                if (result.getInt("result") == 1) {
                    // The data field is read as a JSON string and parsed into ExpressionInfo
                    // objects; the TypeToken keeps the list's element type at runtime.
                    listener.onSuccess(JsonUtil.<ExpressionInfo>getListInfo(result.getStr("data"),
                            new TypeToken<List<ExpressionInfo>>() {
                            }.getType()));
                } else {
                    listener.onFailure("result", result.getString("reason"));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                listener.onFailure(errorEvent, message);
            }
        });
    }

    private void post(String url, HashMap<String, Object> params, final ActionCallbackListener<String> listener) {
        MyAsyncHttpClient.getInstance().asyHttp_POST(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String decodes with the platform default charset; an empty body becomes ""
                // instead of null, so the wrappers always receive a string.
                listener.onSuccess(responseBody == null ? "" : new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code becomes the error event, e.g. "500"; a null error gives an empty
                // message.
                listener.onFailure(String.valueOf(statusCode), error == null ? "" : error.getMessage());
            }
        });
    }
}
