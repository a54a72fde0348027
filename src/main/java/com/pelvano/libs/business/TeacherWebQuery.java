/*
 * Sends teacher-side requests to the server and turns the JSON replies into model objects. Login
 * and today's lessons each run on a new background thread and report through a success or failure
 * callback, while the courseware lookup blocks its caller and returns an array. Each request sets
 * apiVersion "2.0", posts through WebClient, and treats a "result" of 1 as success. A successful
 * login stores the parsed user in WebQuery's static field, so later code can read it through
 * WebQuery.getLoginUser.
 */
package com.pelvano.libs.business;

import android.os.Build;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pelvano.json.JsonUtil;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.Strings;
import com.pelvano.libs.android.WebClient;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.business.models.teacherModel.LoginUseInfo;
import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 *
 */
public class TeacherWebQuery {

    private TeacherWebQuery() {
    }
    private static String[] lessonStatus = {"预排", "已上", "过期"};
    private static String[] lessonTypes = {"试听", "常规", "答疑", "未知"};
    /**
     * 老师登陆
     */
    public static void login(final ICallback<LoginUseInfo> onSucc, final ICallback<WebQueryError> onFail,
                             final String userName, final String password) {
        // The method returns at once; both callbacks are invoked on this worker thread, not the
        // caller's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    Log.i("yimi.libs", "登陆[用户]" + userName + " ...");
                    // Empty-field checks also run on the worker thread, so even these failures
                    // arrive asynchronously; they use code 0, while server and network failures
                    // use -1.
                    if (Strings.isNullOrEmpty(userName)) {
                        onFail.callback(new WebQueryError(0, "用户名不可为空"));
                    } else if (Strings.isNullOrEmpty(password)) {
                        onFail.callback(new WebQueryError(0, "密码不可为空"));
                    } else {

                        WebClient.WebClientArgs args = new WebClient.WebClientArgs(TeacherVisitPath.LOGININ);
                        args.addParameter("apiVersion", "2.0");
                        args.addParameter("loginName", userName);
                        // Only the MD5 digest of the password bytes is sent, and getBytes uses the
                        // platform default charset.
                        args.addParameter("md5Pwd", Md5Util.makeMd5Sum(password.getBytes()));
                        args.addParameter("appVersion", Constants.AppName);
                        args.addParameter("sysInfo", android.os.Build.MODEL);
                        args.addParameter("deviceInfo", "android" + android.os.Build.VERSION.RELEASE + ":"
                                + android.os.Build.MODEL);
                        args.addParameter("umengAppKey", AppUtils.UMENG_APP_KEY);
                        args.addParameter("appSource", "yimi");
                        args.addParameter("type", "TEA");

                        String data = WebClient.post(args);
                        Log.i("SSSS","data=="+data);
                        JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);

                        // Any result other than 1 is a rejection, and the server's "reason" text
                        // is passed to onFail.
                        if (params.getInt("result") == 1) {

                            JsonMap<String, Object> data_map = params.getJsonMap("data");
                            // The loose data map is serialized back to JSON and then deserialized,
                            // which converts it into the typed LoginUseInfo model.
                            String json = JsonUtil.toJson(data_map);
                            LoginUseInfo user = (LoginUseInfo) JsonUtil.toObject(json, LoginUseInfo.class);

                            // The user is stored before onSucc runs, so the callback can already
                            // read it through WebQuery.getLoginUser.
                            WebQuery.setLoginUser(user);
                            onSucc.callback(user);
                        } else {
                            onFail.callback(new WebQueryError(-1, params.getString("reason")));
                        }
                    }
                } catch (Exception e) {
                    // Every exception lands here with one fixed message, including parse errors
                    // and an exception thrown by onSucc itself, which then also triggers onFail.
                    onFail.callback(new WebQueryError(-1, "登陆失败： 网络异常"));
                }
            }
        }).start();
    }


    /**
     * 获取今日课程
     */
    public static void getTodayCourse(final ICallback<ArrayList<TodayLessonInfo>> onSucc, final ICallback<WebQueryError> onFail, final int teacherId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("yimi.libs", "获取今日课程([教师]" + teacherId + ")...");

                    WebClient.WebClientArgs args = new WebClient.WebClientArgs(TeacherVisitPath.TEACHER_TODAY_LESSON);
                    args.addParameter("apiVersion", "2.0");
                    args.addParameter("teacherId", String.valueOf(teacherId));

                    String data = WebClient.post(args);

                    Log.i("yimi.libs", "获取今日课程([教师]" + teacherId + ")..." + data);
                    JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
                    if (params.getInt("result") == 1) {
                        List<JsonMap<String, Object>> rows = params.getList_JsonMap("data");
                        String json = JsonUtil.toJson(rows);
                        // The TypeToken keeps the element type of the generic list; the cast
                        // assumes the deserializer returns an ArrayList for a List type.
                        ArrayList<TodayLessonInfo> lessons = (ArrayList<TodayLessonInfo>) JsonUtil.toObject(json, new TypeToken<List<TodayLessonInfo>>() {
                        }.getType());
                        onSucc.callback(lessons);
                    } else {
                        onFail.callback(new WebQueryError(-1, params.getStr("reason")));
                    }
                } catch (Exception e) {
                    // Unlike login, this failure message includes the exception's own text.
                    onFail.callback(new WebQueryError(-1, "获取今日课程失败： " + e.getMessage()));
                }
            }
        }).start();
    }
    /**
     * 获取课程的课件列表
     */
    public static LessonDoc[] getLessonDocs(int userId, int lessonId) throws JSONException {
        // Runs synchronously on the calling thread and blocks until the post returns.
        Log.i("yimi.libs", "下载[课件]" + lessonId);
        String webUrl = TeacherVisitPath.GET_COURSEWARE_ITEM;

        WebClient.WebClientArgs args = new WebClient.WebClientArgs(webUrl);
        args.addParameter("apiVersion", "2.0");
        args.addParameter("userId", userId + "");
        args.addParameter("lessonId", String.valueOf(lessonId));

        String data = WebClient.post(args);
        // A malformed reply throws JSONException here, and it propagates to the caller through the
        // throws clause.
        JSONObject object = new JSONObject(data);
        int result = object.getInt("result");
        List<LessonDoc> doclist = new ArrayList<>();
        // A non-1 result throws a RuntimeException carrying the server's reason; if "reason" is
        // missing, getString throws JSONException instead.
        if (result != 1) {
            String reason = object.getString("reason");
            String msg = "获取课件失败： " + reason;
            Log.i("yimi.libs", msg);
            throw new RuntimeException(msg);
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray("data");
            if (jsonArray == null) {
                return null;
            }
            // Each entry must have docName, docId and childDocs. For example, {docName:"A",
            // docId:7, childDocs:[{docId:"9"}]} becomes a LessonDoc named A with id 7 and child
            // ids ["9"].
            for (int i = 0; i < jsonArray.length(); i++) {
                LessonDoc lessonDoc = new LessonDoc();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String docName = jsonObject.getString("docName");
                int docId = jsonObject.getInt("docId");
                JSONArray childDocs = jsonObject.getJSONArray("childDocs");
                List<String> mChildDocId = new ArrayList<>();
                for (int j =0 ;j<childDocs.length();j++) {
                    JSONObject childDoc = childDocs.getJSONObject(j);
                    // Child ids are kept as strings, while the parent docId is read as an int.
                    String childId = childDoc.getString("docId");
                    mChildDocId.add(childId);
                }
                lessonDoc.setDocName(docName);
                lessonDoc.setDocId(docId);
                lessonDoc.setChildDocs(mChildDocId);
                doclist.add(lessonDoc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty data array gives an empty array, not null.
        return doclist.toArray(new LessonDoc[]{});

    }
}
