/*
 * Holds the logged-in teacher in one static field shared by the whole process, and uploads lesson
 * images as multipart form posts with the async HTTP client. The login flow sets the user, and
 * logout clears it. Each upload sends docType, lessonId, teacherId, the image as tbFile, and
 * view=text. The response body text goes to onSucc, and any failure goes to onFail as a
 * WebQueryError. The two path-based uploads check that the file exists first and throw on the
 * caller's thread when it does not.
 */
package com.pelvano.libs.business;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvano.library.utils.Log;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.business.models.teacherModel.LoginUseInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * 网络请求
 *
 */
public class WebQuery {

    /**
     * Written by TeacherWebQuery.login from its worker thread and read by any caller of
     * getLoginUser.
     */
    private static LoginUseInfo loginUser;


    private WebQuery() {
    }

    /**
     * 获取登录用户
     */
    public static LoginUseInfo getLoginUser() {
        return WebQuery.loginUser;
    }
    /**
     * 设置登录用户
     */
    public static void setLoginUser(LoginUseInfo user) {
        WebQuery.loginUser = user;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // After this, getLoginUser returns null until the next successful login.
        WebQuery.loginUser = null;
    }



    /**
     * 上传图片
     */
    public static void uploadImage(final ICallback<String> onSucc, final ICallback<WebQueryError> onFail, String filename, int lessonId, final int teacherId) {
        File file = new File(filename);
        // A missing file is thrown to the caller as a RuntimeException rather than reported
        // through onFail.
        if (!file.exists()) {
            throw new RuntimeException("待上传的文件不存在: " + filename);
        }
        RequestParams _params = new RequestParams();
        // Both image uploads here send docType "4"; uploadSaveImage sends "5".
        _params.put("docType", "4");
        _params.put("lessonId", lessonId);
        _params.put("teacherId", teacherId);

        try {
            _params.put("tbFile", file);
        } catch (FileNotFoundException e) {
            // Covers a file that cannot be opened even though it passed the existence check; the
            // failure is reported and nothing is posted.
            onFail.callback(new WebQueryError(-1, "上传图片失败： " + e.getMessage()));
            return;
        }
        _params.put("view", "text");
        // Each call creates its own client, and the results come back through the handler below
        // rather than from this method.
        AsyncHttpClient mHttpc = new AsyncHttpClient();
        mHttpc.post("http://app.lessons.example:8080/mis/data/business/lessons/LessonDocUploadServlet", _params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset and passed on
                        // unchanged.
                        String url = new String(responseBody);
                        onSucc.callback(url);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody == null) {
                            // With no response body, the message carries only the HTTP status
                            // code.
                            onFail.callback(new WebQueryError(-1, "上传图片失败:[错误]" + statusCode));
                        } else {
                            String msg = new String(responseBody);
                            onFail.callback(new WebQueryError(-1, "上传图片失败： " + msg));
                        }
                    }
                });

    }
    /**
     * 上传截图
     */
    public static void uploadImage(final ICallback<String> onSucc, final ICallback<WebQueryError> onFail, InputStream file, int lessonId, final int teacherId) {
        RequestParams _params = new RequestParams();
        _params.put("docType", "4");
        _params.put("lessonId", lessonId);
        _params.put("teacherId", teacherId);
        // The stream is sent under the fixed file name "user_screen_cut.png", and no existence
        // check applies to it.
        _params.put("tbFile", file, "user_screen_cut.png");
        _params.put("view", "text");
        AsyncHttpClient mHttpc = new AsyncHttpClient();
        mHttpc.post("http://app.lessons.example:8080/mis/data/business/lessons/LessonDocUploadServlet", _params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String url = new String(responseBody);
                        onSucc.callback(url);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // This failure message carries neither the status code nor the body.
                        onFail.callback(new WebQueryError(-1, "上传图片失败： "));
                    }
                });

    }

    /**
     * 上传保存的截图
     */
    public static void uploadSaveImage(final ICallback<String> onSucc, final ICallback<WebQueryError> onFail, String filename, int lessonId,
                                       final int teacherId) {
        File file = new File(filename);
        if (!file.exists()) {
            throw new RuntimeException("上传的文件不存在: " + filename);
        }
        RequestParams _params = new RequestParams();
        try {
            _params.put("docType", "5");
            _params.put("lessonId", lessonId);
            _params.put("teacherId", teacherId);
            _params.put("tbFile", file);
            _params.put("view", "text");


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient mHttpc = new AsyncHttpClient();
        // Sets a 6000 ms timeout; the other two uploads keep the library default.
        mHttpc.setTimeout(6000);
        mHttpc.post("http://app.lessons.example:8080/mis/data/business/lessons/LessonDocUploadServlet", _params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String url = new String(responseBody);
                        onSucc.callback(url);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.i("yimi.libs", ".....................:" + statusCode + "," + error);
                        // Shows the body text when present and otherwise the status code, so a
                        // body-less 500 yields "上传图片失败： 500".
                        String s = (responseBody == null) ? String.valueOf(statusCode) : new String(responseBody);
                        onFail.callback(new WebQueryError(-1, "上传图片失败： " + s));
                    }
                });

    }
}
