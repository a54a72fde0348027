/*
 * Robolectric tests that call the network layer, TeacherWebQuery, ApiActionImpl and
 * MyAsyncHttpClient, against a BackendServer on port 8080 loaded from stubs/data/backend.json.
 * Each call is given a one-slot queue that its success or failure callback fills. await idles the
 * main looper between polls of that queue, so answers come through both when a callback runs on a
 * worker thread and when it is posted to the main thread. Failures go into the queue as
 * WebQueryError objects, and each test casts the result to the type it expects.
 */
package com.pelvano.libs.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.api.ActionCallbackListener;
import com.pelvano.api.ApiActionImpl;
import com.pelvano.library.utils.SecretKeySpecUtils;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.business.models.teacherModel.LoginUseInfo;
import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** The web layer's calls against the backend stand-in (stubs/java/standin/BackendServer). */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(8080, "stubs/data/backend.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits for a callback that comes on a worker thread or through the main looper. */
    private static Object await(BlockingQueue<Object> results) throws InterruptedException {
        // Up to 200 rounds of idling plus a 50 ms poll, about 10 seconds in all; each round first
        // runs any messages posted to the main thread in the meantime.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no answer");
    }

    /**
     * The same queue backs both the success and the error callback of a call; the type parameter
     * only fits the ICallback type each query method asks for.
     */
    private static <T> ICallback<T> into(final BlockingQueue<Object> results) {
        return new ICallback<T>() {
            @Override
            public void callback(T value) {
                results.add(value);
            }
        };
    }

    /**
     * onSuccess queues the raw response text; onFailure queues a WebQueryError with code -1 and
     * the message, dropping errorEvent.
     */
    private static ActionCallbackListener<String> listener(final BlockingQueue<Object> results) {
        return new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                results.add(new WebQueryError(-1, message));
            }
        };
    }

    private static Object login(String userName, String password) throws InterruptedException {
        // Capacity one, because one answer is expected; a second add to the full queue would throw
        // IllegalStateException inside the callback.
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
        TeacherWebQuery.login(WebLayerTest.<LoginUseInfo>into(results), WebLayerTest.<WebQueryError>into(results),
                userName, password);
        return await(results);
    }

    /**
     * The right password gives a LoginUseInfo for user 1001 with its client number. A wrong
     * password and an empty user name each give a WebQueryError whose message comes from the
     * server.
     */
    @Test
    public void loginIsAcceptedWithTheRightPasswordAndRefusedOtherwise() throws Exception {
        LoginUseInfo user = (LoginUseInfo) login("teacher1", "123456");
        assertEquals(1001, user.getId());
        assertEquals("71000000000001", user.getUcClientNumber());

        assertEquals("密码错误", ((WebQueryError) login("teacher1", "654321")).message);
        assertEquals("用户名不可为空", ((WebQueryError) login("", "123456")).message);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void todaysLessonsAreThoseOfTheTeacher() throws Exception {
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
        // Asks for teacher 1002's lessons today; exactly one, lesson 505, is expected.
        TeacherWebQuery.getTodayCourse(WebLayerTest.<ArrayList<TodayLessonInfo>>into(results),
                WebLayerTest.<WebQueryError>into(results), 1002);
        ArrayList<TodayLessonInfo> lessons = (ArrayList<TodayLessonInfo>) await(results);
        assertEquals(1, lessons.size());
        assertEquals(505, lessons.get(0).getLessonId());
        assertEquals("陈晨", lessons.get(0).studentRealName);
    }

    @Test
    public void cloudServerAndDnsLeadToTheRelay() throws Exception {
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
        // getCloudServerInfo returns JSON text whose data object must give port 5122 and a domain,
        // which is used next.
        new ApiActionImpl(RuntimeEnvironment.getApplication()).getCloudServerInfo("2.0", listener(results));
        JsonMap<String, Object> data = JsonParseHelper.getJsonMap((String) await(results)).getJsonMap("data");
        assertEquals(5122, data.getInt("port"));

        // One SecretKeySpecUtils instance both builds the query URL for the domain and decrypts
        // the answer.
        final SecretKeySpecUtils dns = new SecretKeySpecUtils("");
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
        MyAsyncHttpClient.getInstance().asyHttp_GET(dns.encryptionUrl(data.getStr("domain")), null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        answers.add(dns.decryptString(new String(responseBody)));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Putting the Throwable in the queue makes the final assertEquals fail
                        // with the error shown, instead of the test timing out.
                        answers.add(error);
                    }
                });
        assertEquals("127.0.0.1", await(answers));
    }

    /**
     * For lesson 502, user 1001 gets result "1", the teacher's mobile number and two students. The
     * student field is read as a string and parsed again as a JSON list. With user 1002 the same
     * lesson gives result 0 and a non-empty reason.
     */
    @Test
    public void enterClassGivesTheLessonsTeacherAndStudents() throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lessonId", 502);
        params.put("userId", "1001");
        JsonMap<String, Object> answer = JsonParseHelper.getJsonMap((String) await(enter(params)));
        assertEquals("1", answer.getStr("result"));
        JsonMap<String, Object> data = answer.getJsonMap("data");
        assertEquals("13800000001", data.getJsonMap("teacher").getString("mobileNo"));
        assertEquals(2, JsonParseHelper.getList_JsonMap(data.getStr("student")).size());

        params.put("userId", "1002");
        answer = JsonParseHelper.getJsonMap((String) await(enter(params)));
        assertEquals(0, answer.getInt("result"));
        assertTrue(answer.getString("reason").length() > 0);
    }

    /**
     * Each call gets a fresh queue, which is returned so that the caller can await it.
     */
    private static BlockingQueue<Object> enter(HashMap<String, Object> params) {
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
        new ApiActionImpl(RuntimeEnvironment.getApplication()).enterClass(params, listener(results));
        return results;
    }
}
