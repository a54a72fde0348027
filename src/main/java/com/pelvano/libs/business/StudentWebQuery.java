/*
 * Static helpers that send student requests (login, lesson lists, lesson documents, registration,
 * verification codes) over HTTP and turn the JSON replies into model objects. Most public methods
 * start a new Thread. That thread builds WebClientArgs, issues a GET or POST through WebClient and
 * parses the reply with JsonParseHelper. It then calls onSucc or onFail on that background thread,
 * so any UI work inside those callbacks needs its own hand-off. getLessonDocs and getLessonStatus
 * run on the caller's thread instead: the first throws on failure, and the second reads a bundled
 * asset through the private read helper. The only shared state is the two static label tables used
 * to build course status text.
 */
package com.pelvano.libs.business;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.Strings;
import com.pelvano.libs.android.WebClient;
import com.pelvano.libs.android.WebClient.WebClientArgs;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StudentWebQuery {
	
	/**
	 * Indexed directly by each row's lessonType integer, so valid values are 0 to 3. Any other
	 * value throws ArrayIndexOutOfBoundsException, which the callers' catch blocks report through
	 * onFail.
	 */
	private static String[] lessonTypes = new String[] { "试听", "常规", "答疑", "未知" };
	/**
	 * Indexed by each row's lessonStatus integer, so only 0 to 2 are valid. Index 0 is also the
	 * only status for which a course is marked enable.
	 */
	private static String[] lessonStatus = new String[] { "预排", "已上", "过期" };

	/**
	 * Private so the class is never instantiated and is used only through its static methods.
	 */
	private StudentWebQuery(){
		
	}
	
	/**
	 * 学生登陆
	 * @param onSucc
	 * @param onFail
	 * @param userName
	 * @param password
	 */
	public static void login(final ICallback<UserData> onSucc, final ICallback<WebQueryError> onFail, final String userName, final String password) {
		// Everything, including the input checks, runs on the new thread, so even an empty user
		// name is reported asynchronously.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("yimi.libs", "登陆[用户]" + userName + " ...");
					
					// The empty-input checks return early with code 0 before any network call.
					// Server-side and exception failures below use -1, so the code tells local
					// validation apart from remote failure.
					if(Strings.isNullOrEmpty(userName)) {
						onFail.callback(new WebQueryError(0, "用户名不可为空"));
						return;
					}
					if(Strings.isNullOrEmpty(password)) {
						onFail.callback(new WebQueryError(0, "密码不可为空"));
						return;
					}
					
					WebClientArgs args = new WebClientArgs(Constants.BASE_USER);
					args.addParameter("action", "login");
					args.addParameter("userName", userName);
					// Only the MD5 digest of password.getBytes() is sent. getBytes uses the
					// platform default charset, so non-ASCII passwords hash according to that
					// charset.
					args.addParameter("password", Md5Util.makeMd5Sum(password.getBytes()));
					args.addParameter("userType", "student");
					
					String data = WebClient.post(args);
					JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
					// The reply's success flag decides the branch. On failure the server's message
					// text is passed on unchanged.
					if (params.getBoolean("success")) {
						JsonMap<String, Object> data_map = params.getJsonMap("user");
						
						UserData userData = new UserData();
						// Keeps the whole raw reply alongside the parsed fields, so callers can
						// read values not copied out here.
						userData.data = data; 
						userData.userId = data_map.getInt("userId");
						userData.userName = data_map.getStr("userName");
						userData.headPicture = data_map.getStringNoNull("headPicUrl");
						
						userData.ucUserName = data_map.getStringNoNull("ucUserName");
						userData.ucPassword = data_map.getStringNoNull("ucPassword");
						
						onSucc.callback(userData);
					
					} else {
						onFail.callback(new WebQueryError(-1, params.getStr("message")));
					}
				} catch (Exception e) {
					// Network, parse and missing-key errors all end here as a -1 error whose text
					// is the prefix plus the exception message.
					onFail.callback(new WebQueryError(-1, "登陆失败： " + e.getMessage()));
				}
			}
		}).start();
	}

	/**
	 * 获取 "今日课程"
	 * @param onSucc
	 * @param onFail
	 * @param studentId
	 */
	public static void getTodayCourse(
			final ICallback<ArrayList<StudentTodayCourse>> onSucc, 
			final ICallback<WebQueryError> onFail, 
			final int studentId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("yimi.libs", "获取今日课程([学生]" + studentId + ")...");

					// Issues a GET to the lessons endpoint with action get_today_lessons and the
					// student id as its only filter.
					WebClientArgs args = new WebClientArgs(Constants.BASE_lessons);
					args.addParameter("action", "get_today_lessons");
					args.addParameter("studentId", String.valueOf(studentId));
					
					String data = WebClient.get(args);
					JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
					if (params.getBoolean("success")) {
						List<JsonMap<String, Object>> rows = params.getList_JsonMap("rows");
						// An empty rows list is still a success and delivers a fresh empty list,
						// so onSucc never receives null from this path.
						if (rows.size() > 0) {
							ArrayList<StudentTodayCourse> result = new ArrayList<StudentTodayCourse>();
							for (JsonMap<String, Object> row : rows) {
								
								StudentTodayCourse course = new StudentTodayCourse();
								course.lessonId = row.getInt("lessonId");
								course.teacherNickName = row.getStr("teacherNickName");
								course.subjectName = row.getStr("subjectName");
								course.timespan = row.getStr("timespan");
								course.lessonStatus = row.getInt("lessonStatus");
								// The two integers are used as array indexes just below. For
								// example, type 1 with status 0 gives lessonTypes[1] + CRLF +
								// lessonStatus[0], two labels on separate lines.
								course.lessonType = row.getInt("lessonType");
								//设置课程类型和状态的显示文字
								course.status = lessonTypes[course.lessonType] + "\r\n" + lessonStatus[course.lessonStatus];
								//设置老师的Id
								course.teacherId = row.getInt("teacherId");
								course.teacherUcUserName = row.getStr("teacherUcUserName");
								
								// Only status 0 enables the course; every other status leaves it
								// disabled.
								course.enable = course.lessonStatus == 0;
								
								result.add(course);
							}
							onSucc.callback(result);
						} else {
							onSucc.callback(new ArrayList<StudentTodayCourse>());
						}
					} else {
						onFail.callback(new WebQueryError(-1, params.getStr("message")));
					}
				} catch (Exception e) {
					// An exception on any row abandons the whole list, so no partial result
					// reaches onSucc.
					onFail.callback(new WebQueryError(-1,	"获取课件失败： " + e.getMessage()));
				}
			}
		}).start();
	}
	
	
	//下载课件
	public static LessonDoc[] getLessonDocs(int docType, int lessonId) {

		// Runs synchronously on the calling thread and posts to a fixed servlet URL rather than a
		// Constants value, so callers need their own background thread.
		Log.i("yimi.libs", "下载[课件]" + lessonId);

		WebClientArgs args = new WebClientArgs("http://lessons.example:8080/mis/data/business/lessons/LessonDocImagesServlet");
		args.addParameter("docType", String.valueOf(docType));
		args.addParameter("lessonId", String.valueOf(lessonId));

		String data = WebClient.post(args);
		JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
		// Success is decided by whether a rows key is present, not by a success flag. A reply
		// without rows leads to the RuntimeException below.
		if (params.containsKey("rows")) {
			List<JsonMap<String, Object>> rows = params.getList_JsonMap("rows");
			if (rows.size() > 0) {
				ArrayList<LessonDoc> result = new ArrayList<LessonDoc>();
				for (JsonMap<String, Object> row : rows) {

					LessonDoc doc = new LessonDoc();
					doc.docId = row.getInt("docId");
					doc.lessonId = row.getInt("lessonId");
					doc.docType = row.getInt("docType");
					doc.docName = row.getStr("docName");

					// The images value is cast straight to JSONArray, so a missing or non-array
					// value throws here. Each element is stored as its toString(), and an element
					// that raises JSONException leaves that slot null.
					JSONArray as = (JSONArray) row.get("images");
					doc.images = new String[as.length()];
					for (int i = 0; i < as.length(); i++) {
						try {
							doc.images[i] = as.get(i).toString();
						} catch (JSONException e) {
						}
					}

					result.add(doc);
				}
				Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 共有 " + result.size() + " 份");
				// Passing a zero-length array lets toArray allocate a LessonDoc array of exactly
				// result.size().
				return result.toArray(new LessonDoc[0]);
			} else {
				Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 课件为空");
				return new LessonDoc[0];
			}
		} else {
			String msg = "获取课件失败： " + params.getStr("message");
			Log.i("yimi.libs", msg);
			// Failure is signalled by an unchecked exception carrying the server message, so
			// callers must catch RuntimeException.
			throw new RuntimeException(msg);
		}
	}

	/**
	 * 课程检索
	 * @param onSucc
	 * @param onFail
	 * @param studentId
	 * @param startTime
	 * @param endTime
	 * @param subjectId
	 * @param lessinStatus
	 */
	public static void searchLessonsByStudent(
			final ICallback<ArrayList<StudentTodayCourse>> onSucc, 
			final ICallback<WebQueryError> onFail, 
			final int studentId,
			final String startTime,
			final String endTime,
			final String subjectId,
			final String lessinStatus) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("yimi.libs", "检索课程([学生]" + studentId + ")...");

					WebClientArgs args = new WebClientArgs(Constants.BASE_lessons);
					// Same flow as getTodayCourse, except that the filter strings are passed
					// through as given and title is always sent empty.
					args.addParameter("action", "search_lessons_by_student");
					args.addParameter("studentId", String.valueOf(studentId));
					args.addParameter("startTime",startTime);
					args.addParameter("endTime",endTime);
					args.addParameter("subjectId",subjectId);
					args.addParameter("lessonStatus",lessinStatus);
					args.addParameter("title", "");
					
					String data = WebClient.get(args);
					JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
					if (params.getBoolean("success")) {
						List<JsonMap<String, Object>> rows = params.getList_JsonMap("rows");
						if (rows.size() > 0) {
							ArrayList<StudentTodayCourse> result = new ArrayList<StudentTodayCourse>();
							for (JsonMap<String, Object> row : rows) {
								
								StudentTodayCourse course = new StudentTodayCourse();
								course.lessonId = row.getInt("lessonId");
								course.teacherNickName = row.getStr("teacherNickName");
								course.subjectName = row.getStr("subjectName");
								course.timespan = row.getStr("timespan");
								course.lessonStatus = row.getInt("lessonStatus");
								course.lessonType = row.getInt("lessonType");
								course.title = row.getStr("title");
								// Same indexing as in getTodayCourse, so an out-of-range type or
								// status fails the whole search.
								course.status = lessonTypes[course.lessonType] + "\r\n" + lessonStatus[course.lessonStatus];
								//设置老师的Id
								course.teacherId = row.getInt("teacherId");
								course.teacherUcUserName = row.getStr("teacherUcUserName");
								
								course.enable = course.lessonStatus == 0;
								
								result.add(course);
							}
							onSucc.callback(result);
						} else {
							onSucc.callback(new ArrayList<StudentTodayCourse>());
						}
					} else {
						onFail.callback(new WebQueryError(-1, params.getStr("message")));
					}
				} catch (Exception e) {
					onFail.callback(new WebQueryError(-1, "检索课程失败： " + e.getMessage()));
				}
			}
		}).start();
	}
	/**
	 * 检索状态信息
	 * @param context
	 */
	public static List<LessonSubject> getLessonStatus(Context context){
		// Reads assets/course_lesson_status.json synchronously and maps each entry of its status
		// array to a LessonSubject holding only subjectId and subjectName.
		String txt_json = read(context,"course_lesson_status");
		List<JsonMap<String,Object>> lessonStatus = JsonParseHelper.getJsonMap(txt_json).getList_JsonMap("status");
		ArrayList<LessonSubject> result=new ArrayList<LessonSubject>();
		for(JsonMap<String,Object> row:lessonStatus){
			LessonSubject course = new LessonSubject();
			course.subjectId = row.getStr("subjectId");
			course.subjectName = row.getStr("subjectName");
			result.add(course);
		}
		return result;
	}


	/**
	 * 注册
	 * @param onSucc
	 * @param onFail
	 * @param map
	 */
	public static void register(final ICallback<String> onSucc, final ICallback<WebQueryError> onFail, final HashMap<String, Object> map, final boolean isPhone) {	
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					
					// isPhone chooses between the phone and pad registration endpoints. The map's
					// contents become the query parameters.
					WebClientArgs args = new WebClientArgs(isPhone ? Constants.Action_register : Constants.Action_register_pad);
					Iterator<String> iterator = map.keySet().iterator();
					String key = "";
					while(iterator.hasNext()) {
						key = iterator.next();					
						// Each value is cast to String, so a non-String value throws
						// ClassCastException, which reaches onFail through the catch.
						args.addParameter(key, (String) map.get(key));
					}		
					
					String data = WebClient.get(args);
					JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
					if (params.getBoolean("success")) {

						
						// Prefixing with "" guarantees onSucc receives a String.
						onSucc.callback("" + params.getStringNoNull("msg"));
					} else {
						// The failure text prefers the reply's msg field and falls back to message
						// when msg is empty.
						if(Strings.isNullOrEmpty(params.getStringNoNull("msg")))
							onFail.callback(new WebQueryError(-1, params.getStr("message")));
						else
							onFail.callback(new WebQueryError(-1, "" + params.getStringNoNull("msg")));
					}
				} catch (Exception e) {
					onFail.callback(new WebQueryError(-1, "注册失败： " + e.getMessage()));
				}
			}
		}).start();
	}


	/**
	 * 获取验证码
	 * @param onSucc
	 * @param onFail
	 * @param phone
	 */
	public static void sendVerifyCode(final ICallback<String> onSucc,  final ICallback<WebQueryError> onFail , final String phone, final String platform) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
			
					// Phone and platform are placed in the URL path as given, without encoding.
					// For example, phone P and platform X give Action_verifyCode + "P/0/X".
					WebClientArgs args = new WebClientArgs(Constants.Action_verifyCode + phone + "/0/" + platform);
				
					String data = WebClient.get(args);
					JsonMap<String, Object> params = JsonParseHelper.getJsonMap(data);
					if (params.getBoolean("success")) {

						onSucc.callback("" + params.getStringNoNull("msg"));
					} else {
						if(Strings.isNullOrEmpty(params.getStringNoNull("msg")))
							onFail.callback(new WebQueryError(-1, params.getStr("message")));
						else
							onFail.callback(new WebQueryError(-1, "" + params.getStringNoNull("msg")));
					}
				} catch (Exception e) {
					onFail.callback(new WebQueryError(-1, "获取验证码失败！请重新获取： " + e.getMessage()));
				}
			}
		}).start();
	}
	
	//读取asset下面的文件
	private static String read(Context context,String txt){
		 
		// Returned unchanged when the asset cannot be opened or read, since the IOException is
		// swallowed.
		String s = "读写失败";
		try {
			//获取assets资源管理器  
			AssetManager assetManager = context.getAssets();
			//通过管理器打开文件并读取  
			InputStream inputStream= assetManager.open(txt+".json");
			ByteArrayOutputStream oStream = new ByteArrayOutputStream();
			int b = 0;
		    // Copies the stream one byte at a time into an in-memory buffer until read() returns
		    // -1.
		    while ((b = inputStream.read()) != -1) {
		    	oStream.write(b);
		    }
			// ByteArrayOutputStream.toString() decodes the bytes with the platform default
			// charset.
			return oStream.toString();
		} catch (IOException e) {
		} 
		return s;
	}
	


}
