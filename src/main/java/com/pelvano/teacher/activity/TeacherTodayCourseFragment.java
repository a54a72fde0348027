/*
 * Shows a teacher's lessons for today in a list and takes the teacher into a lesson's classroom
 * when one is tapped. The lesson list is taken from the application-wide cache if it has entries;
 * otherwise it is fetched, and the result is passed to a main-thread handler that fills the list.
 * A tap runs a chain of asynchronous steps. First the classroom server's domain and port are
 * fetched, then an encrypted lookup resolves the socket address, then the enter-class request
 * stores teacher and student data, and finally a token is derived, the class service starts and
 * the blackboard screen opens. The steps share static fields on MyApplication and Constants and
 * the lessionId field, so each step reads what the previous one wrote.
 */
package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.api.ActionCallbackListener;
import com.pelvano.api.ApiAction;
import com.pelvano.api.ApiActionImpl;
import com.pelvano.json.JsonUtil;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.model.enums.ImCommandEnums;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.SecretKeySpecUtils;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.business.AppUtils;
import com.pelvano.libs.business.TeacherWebQuery;
import com.pelvano.libs.business.WebQueryError;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.utils.HttpUtils;
import com.pelvano.libs.ucpaas.utils.Md5Util;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.adapter.TeacherTodayCourseAdapter;
import com.pelvano.teacher.service.ClassService;
import com.pelvano.teacher.utils.MD5;
import com.pelvano.teacher.utils.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 近期课程 老师端
 */
@SuppressLint("NewApi") 
public class TeacherTodayCourseFragment extends BaseFragment {

	
	/**
	 * Bound by ViewUtils.inject in onCreateView, so it is null before that call.
	 */
	@ViewInject(R.id.home_page_curriculum_listView)
	private ListView listView;
	
	public static final String NAME_CN = "name_cn";
	public static String belong_CallerNumber;
	public static String name_cn;
	public static String CallerNumber = "";
	/**
	 * Set to this instance in onCreate, so it holds whichever instance of this fragment was
	 * created last.
	 */
	public static Fragment fragment;
	/**
	 * Used as Message.what codes so the handler can tell a fetch result from a fetch error.
	 */
	private final static int GET_TODAY_COURSE_SUCCESS = 1001;
	private final static int GET_TODAY_COURSE_FAILURE = 1002;
	private  ProgressDialog mProgressDialog;
	private List<TodayLessonInfo> teacherTodayCourseList;
	private Context context;
	private Intent class_service;
	public String my_img_url;
	private SecretKeySpecUtils specUtils;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
		if(msg.what==GET_TODAY_COURSE_SUCCESS){
			dialogDismiss();
			// Reads the list from the application cache rather than msg.obj; the success callback
			// stores the lessons there before posting this message.
			TeacherTodayCourseAdapter adapter = new TeacherTodayCourseAdapter(getActivity(), getMyApplication().getList_lesson(), callBack, 0);
			listView.setAdapter(adapter);
			if (getMyApplication().getList_lesson().size() > 0) {
				MyToast.showToast(getActivity(), "课程获取成功");
			} else {
				MyToast.showToast(getActivity(), "暂无课程");
			}

		}else if(msg.what==GET_TODAY_COURSE_FAILURE){
			dialogDismiss();
			// On failure, msg.obj is the WebQueryError message string passed in by the error
			// callback.
			MyToast.showToast(getActivity(), msg.obj.toString());}
		}

	};
	
	boolean isLogin = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static reference is taken before any view exists, so users of it must not assume the
		// views are bound.
		fragment = this;
		
		 context = getActivity();
		 // Created once per fragment and reused by the tap callback and enterClassRoom to persist
		 // the selected lesson's data.
		 lessonData = new LessonData(context);
		 specUtils = new SecretKeySpecUtils(MyApplication.serverUrl);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_curriculum, container, false);
		ViewUtils.inject(this, view);
		// Reuses lessons loaded earlier in the session, so a fetch happens only when the cache is
		// empty.
		teacherTodayCourseList = getMyApplication().getList_lesson();
		if (teacherTodayCourseList.size() > 0) {
			TeacherTodayCourseAdapter adapter = new TeacherTodayCourseAdapter(context,
					teacherTodayCourseList, callBack, 0);
			listView.setAdapter(adapter);
		} else {
			get_today_lessons();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (1 == getMyApplication().getCurrentPage()) {// 当且仅当onReasume直接面向用户的东西才会调用这个方法
			// Refetches only when both the page index is 1 and the application's reload flag is
			// set.
			if(getMyApplication().isLoadLession()){
				get_today_lessons();
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open progress dialog so it does not outlive the fragment.
		dialogDismiss();
	}
	
//根据课程ID获取TOKEN，进入教室	
	private TeacherTodayCourseAdapter.GoToClassroomCallBack<TodayLessonInfo> callBack= new TeacherTodayCourseAdapter.GoToClassroomCallBack<TodayLessonInfo>() {



		@Override
		public void ClickGoTo(int position,TodayLessonInfo data) {

			if (!HttpUtils.isNetworkAvailable(Constants.getmContext())) {
				MyToast.showToast(getActivity(), "请检查是否连接网络");
			} else {

				// Store the id in both lessonData and the lessionId field, because the
				// asynchronous server-info callbacks read the field later when they call
				// enterClassRoom.
				lessonData.set_lesson_id(String.valueOf(data.getLessonId()));

				Log.i("SSSS","lessonId=="+data.lessonId);
				lessionId=data.getLessonId();
				getServerInfo();

			}
		}

	};
	
	/**  获取老师今日课程*/
	private void get_today_lessons() {
		showProgressDialog("正在获取今日课程...");
		try {
			TeacherWebQuery.getTodayCourse(new ICallback<ArrayList<TodayLessonInfo>>() {

				@Override
				public void callback(ArrayList<TodayLessonInfo> lessons) {
						//每次进来后加载已有课程到全局变量中
						getMyApplication().setList_lesson(lessons);
						setMessage(GET_TODAY_COURSE_SUCCESS,lessons);
				}
			}, new ICallback<WebQueryError>() {

				@Override
				public void callback(WebQueryError error) {
					setMessage(GET_TODAY_COURSE_FAILURE,error.message);
				}
			}, Integer.parseInt(getMyApplication().getLoginUserId()));

		} catch (Exception e) {
		}
	}
	
	private void dialogDismiss(){
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}
	/**
	 * One dialog is reused. Dismissing it before showing it again keeps repeated calls from
	 * stacking dialogs, and setCancelable(false) means only dialogDismiss can close it.
	 */
	private void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}else{
			mProgressDialog.dismiss();
		}

		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();

	}
	
	private void setMessage(int what,Object obj){
		Message message=Message.obtain();
		message.what=what;
		message.obj=obj;
		handler.sendMessage(message);
	}
	

	/**
	 * Collects the whole stream in 1024-byte chunks and decodes only once at the end, so a UTF-8
	 * character split across two chunks still decodes correctly.
	 */
	protected String readString(InputStream in) throws Exception {
		byte[] data = new byte[1024];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while (true) {
			int length = in.read(data);
			if (length == -1) { // 数据读取完毕，没有更多数据 了
				break; // 跳出循环流程
			}
			bout.write(data, 0, length); // 将存储到数组中的数据在缓冲区存放一 份
		}
		return new String(bout.toByteArray(), "UTF-8");
	}
	
	
	private void startClassService() {
		class_service = new Intent(context, ClassService.class);
		context.startService(class_service);
	}

	private int lessionId;
	/**
	 * Wired to the refresh view through xUtils annotation injection, which happens in
	 * ViewUtils.inject.
	 */
	@OnClick(R.id.fc_refresh)
	public void refresh_click(View view)
	{
		get_today_lessons();
	}
	
	/**
	 * 计算课程TOKEN，启动后台服务并打开教室
	 */
	private void getLessonToken(String lessonId){
		// 根据课程Id 获取进教室的TOKEN
				
				String token=MD5.getMD5("YIMIFD_CLOUD_ROOM@"+lessonId);
				Log.i("dyc", "根据课程ID算出TOKEN");
				Constants.TOKEN=token;
				
				Log.i("dyc", "socketIP："+Constants.DSTADDRESS+"端口："+Constants.DSTPORT);
				// 启动后台服务
				startClassService();

					Intent intent = new Intent(context, TestTeacherBlackboardActivity.class);
					startActivity(intent);
					dialogDismiss();
	}
	
	@SuppressLint("DefaultLocale")
	private void getPort(String lessonId) {
			getLessonToken(lessonId);
	}
	
	
    LessonData lessonData;

	public void enterClassRoom(int lessonId, final String userId) {
		// The dialog stays up through the request and is closed on every outcome: on failure, on
		// an empty reply, on a non-1 result, or after the classroom opens.
		showProgressDialog("正在进入，请稍后...");
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		// Builds the string as release:brand-model, so a device reporting "9", "brandX" and
		// "modelY" sends "9:brandX-modelY".
		String deviceInfo = Build.VERSION.RELEASE + ":" + Build.BRAND + "-"
				+ Build.MODEL;

		mHashMap.put("lessonId", lessonId);
		mHashMap.put("userId", userId);
		mHashMap.put("apiVersion", "2.0");
		mHashMap.put("appVersion", AppUtils.VERSION_NAME);
		mHashMap.put("sysInfo", "android");
		mHashMap.put("deviceInfo", deviceInfo);
		mHashMap.put("umengAppKey", AppUtils.UMENG_APP_KEY);
		mHashMap.put("appSource", "YIMI");

		ApiAction api = new ApiActionImpl(context);
		api.enterClass(mHashMap, new ActionCallbackListener<String>() {

			@Override
			public void onSuccess(String data) {
				if (data != null && !data.isEmpty()) {
					// A result field of "1" means the server accepted the entry; any other value
					// takes the else branch and shows the server's reason text.
					if (JsonParseHelper.getJsonMap(data).getStr("result")
							.equals("1")) {

						JsonMap<String, Object> lessonJson = JsonParseHelper
								.getJsonMap(data).getJsonMap("data");
						// Earlier lesson data is cleared before the new lesson's fields are
						// written, so values from a previous classroom do not carry over.
						lessonData.clear_sp();
						lessonData.set_topics(lessonJson.getString("title"));
						lessonData.set_lesson_id(lessonJson.getString("lessonId"));
						lessonData.set_success(true);
						lessonData.setStartTime(lessonJson.getString("startTime"));
						lessonData.setEndTime(lessonJson.getString("endTime"));

						String teaStr = JsonParseHelper.getJsonMap(data)
								.getJsonMap("data").getStr("teacher")
								.toString();
						LessonData.ClassUserInfo teaInfo = new LessonData.ClassUserInfo();
						teaInfo = (LessonData.ClassUserInfo) JsonUtil
								.toObject(teaStr,
										LessonData.ClassUserInfo.class);
						if (teaInfo != null) {
							teaInfo.type = "T";
							// The teacher entry's id is replaced with the logged-in user's id. The
							// stored login password is MD5-hashed through Md5Util before it is
							// saved with the entry.
							teaInfo.id=Integer.parseInt(userId);
							String password =getMyApplication().getUserPwd();
							password = Md5Util.makeMd5Sum(password.getBytes());
							teaInfo.setPassword(password);
							lessonData.set_tea_name(teaInfo.realName);
							lessonData.set_tea_uc_number(teaInfo.mobileNo);
							lessonData.set_tea_iamge_url(teaInfo.headPicture);
							lessonData.set_tea_id(teaInfo.teacherId + "");
							lessonData
									.saveTeacherInfo(teaInfo);
						}

						List<LessonData.ClassUserInfo> stulist = new ArrayList<LessonData.ClassUserInfo>();
						String stuStr = JsonParseHelper.getJsonMap(data)
								.getJsonMap("data").getStr("student")
								.toString();
						stulist = JsonUtil
								.getListInfo(
										stuStr,
										new TypeToken<List<LessonData.ClassUserInfo>>() {
										}.getType());
						if (stulist != null) {
							for (int i = 0; i < stulist.size(); i++) {
								stulist.get(i).password = Md5Util.makeMd5Sum(getMyApplication().getUserPwd().getBytes());
								// A student is marked as current when its id, turned into a
								// string, equals the login user id. Only a current student of type
								// A or B sets ApplicationCache.clientType.
								if (getMyApplication().getLoginUserId().equals(String.valueOf(stulist.get(i).id))) {
									stulist.get(i).currentStu = true;
								}
								if (stulist.get(i).currentStu
										&& stulist.get(i).type
												.equals(ImCommandEnums.A.name())) {
									ApplicationCache.clientType = ClientTypeEnum.STUDENT_A
											.name();
								} else if (stulist.get(i).currentStu
										&& stulist.get(i).type
												.equals(ImCommandEnums.B.name())) {
									ApplicationCache.clientType = ClientTypeEnum.STUDENT_B
											.name();
								}

								// Every type A student is shown in blue and every type B student
								// in green, whether or not the student is current.
								if (stulist.get(i).type
										.equals(ImCommandEnums.A
												.name())) {
									stulist.get(i).setColor("blue");
								}else if(stulist.get(i).type
										.equals(ImCommandEnums.B
												.name())){
									stulist.get(i).setColor("green");
								}
							}
						}
								
						lessonData.saveStudentList(stulist);
						lessonData.getTeacherInfo();
						lessonData.getStudentList();
						
						getPort(lessonData.get_lesson_id());
					} else {
						String reason = JsonParseHelper.getJsonMap(
								data).getStr(
								"reason");
						MyToast.showToast(context, reason);
						dialogDismiss();
					}
				} else {
					MyToast.showToast(context, "进入教室失败，请重新进入!");
					dialogDismiss();
				}

			}

			@Override
			public void onFailure(String errorEvent, String message) {
				MyToast.showToast(context, "进入教室失败，请重新进入!");
				dialogDismiss();
			}
		});

	}

	
	public void getServerInfo() {

		ApiAction api = new ApiActionImpl(getActivity());
		api.getCloudServerInfo("2.0", new ActionCallbackListener<String>() {

			@Override
			public void onSuccess(String data) {
				// A null reply leaves the earlier domain and port in place, but the chain still
				// goes on to getUrlPost.
				if (data != null) {
					JsonMap<String, Object> params = JsonParseHelper
							.getJsonMap(data).getJsonMap("data");
					String sUrl = params.getStr("domain");
					int sPort = params.getInt("port");
					Log.i("dyc", "收到服务端信息domain："+sUrl+"端口号："+sPort);
					MyApplication.serverUrl = sUrl;
					MyApplication.serverPort = sPort;
					Log.i("SSSS","sUrl=="+sUrl);
				}
				getUrlPost();

			}

			@Override
			public void onFailure(String errorEvent, String message) {
				// On failure the last known port is copied into Constants and entry goes ahead
				// with whatever socket address was already stored.
				Constants.DSTPORT = MyApplication.serverPort;
				enterClassRoom(lessionId, getMyApplication().getLoginUserId());
			}
		});
	}

	private void getUrlPost() {
		// The lookup URL comes from encrypting the current MyApplication.serverUrl with the
		// SecretKeySpecUtils instance built in onCreate.
		String url = specUtils.encryptionUrl(MyApplication.serverUrl);
		Log.i("SSSS", "加密后的url==" + url);
		myAsyncHttpClient.asyHttp_GET(url, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.i("SSSS", "onSuccess==" + new String(responseBody));
						String encryptString = new String(responseBody);
						String urls = specUtils.decryptString(encryptString);
						Log.i("SSSS", "解密后的url==" + urls);
						// An empty decrypted string leaves Constants.DSTADDRESS unchanged. Only a
						// non-empty result updates the address and copies the port across.
						if (!urls.isEmpty()) {
							Constants.DSTADDRESS = urls;
							Constants.DSTPORT = MyApplication.serverPort;
						}
						// Entry is attempted whether the lookup succeeds or fails, so the
						// classroom always opens with the last address the chain could set.
						enterClassRoom(lessionId, getMyApplication().getLoginUserId());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Constants.DSTPORT = MyApplication.serverPort;
						enterClassRoom(lessionId, getMyApplication().getLoginUserId());
					}
				});
	}

	 private final String base_url = "http://m.school.example/wap/";
	 private final String url_query_lesson = base_url + "student/getLessonInfo?lessonId=";
	 private final String url_query_lesson_new = base_url + "interface/teacherEnterRoom?lessonId=";

	
}
