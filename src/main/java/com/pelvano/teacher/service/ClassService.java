/*
 * Runs a foreground Android service that owns the teacher's classroom session and turns in-app
 * broadcasts into whiteboard, lesson and messaging operations. Screens send actions prefixed "a_";
 * the receiver dispatches each to the CloudRoom or to a network task, and results go back to the
 * screens as broadcasts prefixed "s_" via the mSendBroadcast overloads. onCreate must run first:
 * it creates the LessonData and registers the receiver. An "a_init_room" broadcast must then
 * arrive before any other action, because only that path creates the room that the other handlers
 * use. Room events from remote students are relayed to the UI the same way.
 */
package com.pelvano.teacher.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.android.WebClient;
import com.pelvano.libs.android.WebClient.WebClientArgs;
import com.pelvano.libs.business.TeacherVisitPath;
import com.pelvano.libs.business.WebQuery;
import com.pelvano.libs.business.WebQueryError;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.roomUitl.ContorlState;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TestTeacherBlackboardActivity;
import com.pelvano.teacher.utils.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassService extends Service {

	/**
	 * Stays null until "a_init_room" builds it, and is set back to null in onDestroy; every other
	 * action handler dereferences it without checking.
	 */
	private CloudRoom room;

	/**
	 * Created once in onCreate by initBaseData; it supplies the lesson id, teacher info, student
	 * list and the currently selected student for authorization.
	 */
	private LessonData mLessonData;
	private String lesson_id;
	// 定义一个线程池
	ExecutorService pool = Executors.newCachedThreadPool();
	/**
	 * Receives only the actions listed in makeIntentFilter and runs on the main thread, so slow
	 * work is handed to threads or tasks. An action added here but not to the filter is never
	 * delivered.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("SSSS", "action==" + action);
			if ("a_init_room".equals(action)) {// 初始化CloudRoom,加入教室
				com.pelvano.teacher.utils.Log.e("ClassServer", "initUserData>>>>>>>>initClassRoom:"
						+ String.valueOf(room));
				// The lesson id is refreshed from mLessonData before the room is created, because
				// initClassRoom passes it to CloudRoom.createCloudRoom.
				initUserData();
				// A repeated init does not create a second room; the existing one is announced
				// through ContorlState's eventCloudRoomInfo instead.
				if (room != null) {
					ContorlState.getInstances().eventCloudRoomInfo.fire(this,
							room);
				} else {
					initClassRoom();
				}

			} else if ("a_start_lesson".equals(action)) {// 开课
				room.startLesson(Constants.teaproductPath);

			} else if ("a_type_pencil".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);

			} else if ("a_start_mute_lesson".equals(action)) {// 课堂禁言
				room.startMuteLesson();
			} else if ("a_photograph".equals(action)) {// 截图
				Log.i("ClassServer",
						"[3]teacher" + mLessonData.get_image_url());
				Log.i("SSSS", "收到截图广播");
				try {
					// Uploads using the screen size in pixels and the login user id as an int. A
					// non-numeric id makes StringToInt throw, and that error lands in the catch
					// below, which shows the failure toast.
					room.getImageUploader().uploadImages(
							mLessonData.get_image_url(), getResources()
									.getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels,
							StringToInt(((MyApplication) getApplicationContext())
									.getLoginUserId()));
				} catch (Exception e) {
					MyToast.showToast(getApplicationContext(), "照片获取失败...");
				}

			}

			else if ("a_add_page".equals(action)) {// 添加页
				// After each page change the canvas is told to reset ("s_canvas_init") and its
				// matrix is reinitialised, so zoom or pan from the previous page does not carry
				// over.
				room.addLocalBoardPage();
				mSendBroadcast("s_canvas_init", "");
				room.getCanvas().initMatrix();
			} else if ("a_delete_page".equals(action)) {// 删除页
				room.removeLocalBoardPage();
				mSendBroadcast("s_canvas_init", "");
				room.getCanvas().initMatrix();
			} else if ("a_up_page".equals(action)) {// 上一页
				try {
					// A failure while moving, such as being at the first or last page, is shown as
					// a toast with the exception message.
					room.setPreBoardPage();
					mSendBroadcast("s_canvas_init", "");
					room.getCanvas().initMatrix();
				} catch (Exception e) {
					MyToast.showToast(
							getApplicationContext(), e
									.getMessage());
				}
			} else if ("a_next_page".equals(action)) {// 下一页
				try {
					room.setNextBoardPage();
					mSendBroadcast("s_canvas_init", "");
					room.getCanvas().initMatrix();
				} catch (Exception e) {
					MyToast.showToast(
							getApplicationContext(), e
									.getMessage());
				}
			} else if ("a_go_how_page".equals(action)) {// 前往第几页
				String message = intent.getStringExtra("message");
				// Page numbers from 1 up to the total board size are accepted. For example, with 5
				// boards "3" goes to index 3, while "", "0" or "7" show the error toast and send
				// "s_go_how_page" so the input screen can react. A null or non-numeric message
				// makes StringToInt throw.
				if (!"".equals(message) && !"0".equals(message)
						&& StringToInt(message) <= room.getTotalBoardSize()) {
					room.setLocalBoardIndex(StringToInt(message));
					room.getCanvas().initMatrix();
				} else {
					MyToast.showToast(
							getApplicationContext(),
							"输入有误，请重新输入");
					mSendBroadcast("s_go_how_page", "");
				}
			} else if ("a_type_rubber".equals(action)) {
				room.getCanvas().setToucher(room.ERASE_SHAPE_BUILDER);
			} else if ("a_type_pencel_black".equals(action)) {// 画笔
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.BLACK);
			} else if ("a_type_pencel_blue".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.BLUE);
			} else if ("a_type_pencel_red".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.RED);
			} else if ("a_type_pencel_yellow".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.YELLOW);
			} else if ("a_cancelLocalLastDraw".equals(action)) {// 撤销
				room.getCurrentBoard().cancelLocalLastDraw();
				mSendBroadcast("s_canvas_init", "");
			} else if ("a_clearLocalBoards".equals(action)) {// 清屏
				room.clearLocalBoards();
				room.getCanvas().initMatrix();
			} else if ("a_authorize".equals(action)) {// 授权
				// The outcome toggles: if the selected student is currently disabled, is_aut
				// becomes true and they are enabled, and the reverse if they are enabled.
				boolean is_aut = false;
				room.setLocalColor(room.getLocalColor());
				is_aut = !room.getRemoteEnable(mLessonData.get_aut_mobileNo());
				// "anew_aut" revokes every student, sending each one a false auth message and
				// broadcasting one "s_authorize_no" per student.
				if ("anew_aut".equals(intent.getStringExtra("message"))) {
					for (ClassUserInfo mUserInfo : mLessonData.getStudentList()) {
						room.teachingMessager.sendAuth(false,
								mUserInfo.mobileNo);
						mSendBroadcast("s_authorize_no", mUserInfo);
					}
				} else {
					// "No" forces the selected student's remote state through the one-argument
					// setRemoteEnable and records them as not authorized; any other message
					// applies the toggled value.
					if ("No".equals(intent.getStringExtra("message"))) {
						room.setRemoteEnable(mLessonData.get_aut_mobileNo());
						is_aut = false;
					} else {
						room.setRemoteEnable(is_aut,
								mLessonData.get_aut_mobileNo());
					}
					ClassUserInfo autUser = room.getClassUserinfo(mLessonData
							.get_aut_mobileNo());
					autUser.isAut = is_aut;// 更改是否被授权
					// The UI gets one reply: "s_authorize_yes" as soon as any student is
					// remote-enabled, otherwise "s_authorize_no". Both replies carry the selected
					// student's info, not the enabled one.
					for (ClassUserInfo user : mLessonData.getStudentList()) {
						if (room.getRemoteEnable(user.mobileNo)) {
							mSendBroadcast("s_authorize_yes", autUser);
							return;
						}
					}
					mSendBroadcast("s_authorize_no", autUser);
				}
			} else if ("a_type_capture_screen".equals(action)) {// 截屏
				// The capture tool acts as a toggle. If the screen cutter is active, the tool
				// drops back to the pen; otherwise the cutter becomes active, and either way the
				// UI learns the new state.
				if (room.getCanvas().getToucher()
						.equals(room.SCREEN_CUTTER)) {
					room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
					MyToast.showToast(getApplicationContext(),
							"截屏功能已关闭！");
					mSendBroadcast("s_type_capture_screen_no", "");
				} else {
					room.getCanvas().setToucher(room.SCREEN_CUTTER);
					MyToast.showToast(getApplicationContext(),
							"截屏功能已启用！");
					mSendBroadcast("s_type_capture_screen_yes", "");
				}
			} else if ("a_exit_class".equals(action)) {// 退出课堂
				// Ending the lesson runs on its own thread so the receiver's main thread is not
				// blocked.
				new ExitThread().start();
			} else if ("a_mute".equals(action)) {// 不做处理

			} else if ("a_lesson_doc".equals(action)) {// 课件列表
				Log.i("SSSS", "SSSS课件SSSS");
				try {
					// Requests the courseware list for this teacher and lesson. An empty lesson id
					// is sent as "0", and the task runs on a newly created cached pool.
					new getDocAsynTask()
							.executeOnExecutor(
									Executors.newCachedThreadPool(),
									mLessonData.getTeacherInfo().id + "",
									StringToInt(lesson_id) + "");
				} catch (Exception e) {
					MyToast.showToast(getApplicationContext(),
							e.getMessage());
				}
			} else if ("a_lesson_doc_item".equals(action)) {// 加载课件
				String message = intent.getStringExtra("message");
				// The message carries the courseware id; loading happens in LoadCoursewareThread,
				// which sends "s_lesson_doc_item" when done.
				new LoadCoursewareThread((StringToInt(message))).start();
			} else if ("a_canvas_lesson".equals(action)) {// 白板
				// Copies the room's current page index and page count into mLessonData as strings,
				// so screens that read the lesson data see the live page position.
				mLessonData.setCurrentBoardIndex(room.getCurrentBoardIndex()
						+ "");
				mLessonData.setTotalBoardSize(room.getTotalBoardSize() + "");
				mSendBroadcast("s_change_page_event", "");
			} else if ("a_save_class_data".equals(action)) {// 堂间数据保存
				// On success the UI gets "s_save_class_data_finish"; on failure only a toast with
				// the server's error message is shown, and no broadcast is sent.
				WebQuery.uploadSaveImage(new ICallback<String>() {
					@Override
					public void callback(String context) {
						mSendBroadcast("s_save_class_data_finish", "");
					}
				}, new ICallback<WebQueryError>() {
					@Override
					public void callback(WebQueryError error) {
						MyToast.showToast(
								getApplicationContext(),
								error.message);
					}
				}, Constants.save_data, StringToInt(lesson_id), mLessonData
						.getTeacherInfo().id);
			} else if ("a_reject_b".equals(action)) {
				room.sendReject();
			} else if ("a_magic_expression".equals(action)) {//发送魔法表情
				String magic = intent.getStringExtra("message");
				com.pelvano.teacher.utils.Log.i("dyc","老师发送魔法表情："+magic);
				room.handingMessager.sendCommand(Command.MAGICFACE, magic);
			} else if ("a_type_pointer".equals(action)) {// 激光笔
				// The laser pointer is fixed to red with radius 10 each time it is selected.
				room.POINTER_SHAPE_BUILDER
						.setColor(Color.RED);
				room.POINTER_SHAPE_BUILDER
						.setRadiusSize(10);
				room.getCanvas().setToucher(
						room.POINTER_SHAPE_BUILDER);
			}else if ("a_page_auth".equals(action)) {// 老师授权翻页结果
				String message = intent.getStringExtra("message");
				com.pelvano.teacher.utils.Log.i("dyc","老师授权翻页结果："+message);
				room.handingMessager.sendCommand(Command.GO_TO_PAGE, message);
			}
		}
	};

	/**
	 * The order matters: foreground state first, then the lesson data, and only then the receiver,
	 * so no broadcast can be handled before mLessonData exists.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		com.pelvano.teacher.utils.Log.i("onCreate", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>onCreate");
		Log.i("SSSS", "ClassService");
		improvePriority();
		initBaseData();
		registerReceiver();
	}

	/**
	 * Binding is not supported; the service is only started and driven by broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		com.pelvano.teacher.utils.Log.i("onCreate", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>onStart");
		super.onStart(intent, startId);
	}

	/**
	 * 初始化CloudRoom，加入教室
	 */
	private void initClassRoom() {
		// Tells the UI that joining has started before the possibly slow room creation begins.
		mSendBroadcast("s_login_loading", "");
		room = CloudRoom.createCloudRoom(ClassService.this,
				new ICallback<String>() {
					// On a successful join, incoming IM messages are routed to the room's
					// handingMessager, and only then is success announced.
					public void callback(String context) {
						BaseIMFactory.getInstance().getMessager().eventMessageReceived
								.setListener(room.handingMessager);

						// 加入课堂成功的处理
						mSendBroadcast("s_login_class_success", "");
					}
				}, new ICallback<String>() {
					@Override
					public void callback(String reason) {
						// 加入课堂失败的处理
						com.pelvano.teacher.utils.Log.i("ClassService", "---失败原因--->" + reason);
						// A reconnect failure is reported separately from a first-join failure so
						// the UI can tell the two cases apart.
						if (reason
								.equals(CommonString.RECONNECT_FAILURE)) {
							mSendBroadcast("s_reconnect_failure", "");
						} else {
							mSendBroadcast("s_login_class_failure", "");
						}
					}
				}, StringToInt(lesson_id), mLessonData.getTeacherInfo().mobileNo,
				mLessonData.getTeacherInfo(), mLessonData);
		room.setCanvas(((MyApplication) getApplicationContext())
				.getCloudBoardView());
		// 有新成员进入教室的监听事件
		room.eventPartnerEntering.add(new IEventListener<String[]>() {
			@Override
			public void onEventOccur(Object sender, String[] userAndPic) {
				com.pelvano.library.utils.Log.e("ClassServer",
						"eventPartnerEntering>>>>>" + userAndPic[0] + ","
								+ room.getClassUserinfo(userAndPic[0]));
				ClassUserInfo info = room.getClassUserinfo(userAndPic[0]);
				mSendBroadcast("s_peer_yzx_receiver", info);
			}
		});
		// 成员退出或者被踢事件监听
		room.eventPartnerExt.setListener(new IEventListener<ClassUserInfo>() {
			@Override
			public void onEventOccur(Object sender, ClassUserInfo info) {
				com.pelvano.library.utils.Log.e("ClassServer", "eventPartnerExt>>>>" + info);
				Log.i("SSSS", "Teacher_out");
				mSendBroadcast("s_peer_exit_class", info);
			}
		});

		room.eventCutBackgroundImageDone.setListener(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object context) {
				mSendBroadcast("s_upload_iamge_success", "");
			}
		});
		room.eventAppPrint.setListener(new IEventListener<String>() {

			@Override
			public void onEventOccur(Object sender, String message) {
				mSendBroadcast("s_toast_event_app_print", message);
			}
		});
		room.reconnectPartnerExt
				.setListener(new IEventListener<ClassUserInfo>() {
					@Override
					public void onEventOccur(Object sender,
							ClassUserInfo objMessage) {
						// The log line records whether the message is null, but the next line
						// reads objMessage.type, so a null message ends this listener with an
						// exception.
						com.pelvano.teacher.utils.Log.i("tmd", "客户端] 收到消息<<<<<<---4-: "
								+ (objMessage == null));
						com.pelvano.teacher.utils.Log.i("classService", "客户端重新连接----->"
								+ objMessage.type);
						mSendBroadcast("s_reconnection", objMessage);
					}
				});
		room.eventInputFaultAppPrint.setListener(new IEventListener<String>() {
			@Override
			public void onEventOccur(Object sender, String context) {
			}
		});
		room.eventPartnerPageRequest.add(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object message) {
				com.pelvano.teacher.utils.Log.i("dyc","老师收到学生翻页申请 消息内容："+message.toString());
				mSendBroadcast("s_page_request", message.toString());
			}
		});
		// Dispatches incoming room commands by type. Magic faces are forwarded as text, both
		// GO_TO_PAGE and GO_TO_PAGE_REQUEST become "s_page_request", PENCIL_WIDTH is ignored, and
		// ZOOM_IN_OUT forwards the whole MessageInfo through the MessageInfo overload.
		room.eventProcessMessageExpression.add(new IEventListener<Object>() {//魔法表情，翻页，缩放
			@Override
			public void onEventOccur(Object sender, Object info) {
				MessageInfo mInfo = (MessageInfo)info;
				if (mInfo.getCommand().equals(Command.MAGICFACE)) {
					mSendBroadcast("s_magic_expression", mInfo.getContent().toString());
				}else if (mInfo.getCommand().equals(Command.GO_TO_PAGE)) {
					com.pelvano.teacher.utils.Log.i("dyc","老师收到学生翻页申请 消息内容："+mInfo.getContent().toString());
					mSendBroadcast("s_page_request", mInfo.getContent().toString());
				}else if (mInfo.getCommand().equals(Command.GO_TO_PAGE_REQUEST)) {
					com.pelvano.teacher.utils.Log.i("dyc","老师收到学生翻页申请 消息内容："+mInfo.getContent().toString());
					mSendBroadcast("s_page_request", mInfo.getContent().toString());
				}else if (mInfo.getCommand().equals(Command.PENCIL_WIDTH)) {
					
				}else if (mInfo.getCommand().equals(Command.ZOOM_IN_OUT)) {
					mSendBroadcast("s_zoom_in_out", mInfo);
				}
			}
		});
		room.setCanvas(((MyApplication) getApplicationContext())
				.getCloudBoardView());
		// Right after joining, the default tool is the pen in black, the same state that
		// "a_type_pencel_black" sets.
		room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
		room.setLocalColor(Color.BLACK);
	};

	/**
	 * 推送消息(对象形式)
	 * 
	 * @param action
	 *            推送事件标识符
	 * @param message
	 *            消息对象
	 */
	private void mSendBroadcast(String action, ClassUserInfo message) {
		// The user info is wrapped in a Bundle under the key "info", so receivers must read the
		// "message" extra as a Bundle, not as a String.
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", message);
		intent.putExtra("message", bundle);
		// Limiting the intent to this package keeps the "s_" replies inside the app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 推送消息(字符串)
	 * 
	 * @param action
	 *            推送事件标识符
	 * @param message
	 *            消息内容
	 */
	private void mSendBroadcast(String action, String message) {
		Intent intent = new Intent(action);
		// Here "message" is a plain String extra, unlike the Bundle used by the object overloads.
		intent.putExtra("message", message);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 推送消息(MessageInfo)
	 * 
	 * @param action
	 *            推送事件标识符
	 * @param message
	 *            消息对象
	 */
	private void mSendBroadcast(String action, MessageInfo message) {
		// Uses the same Bundle layout as the ClassUserInfo overload, so one reading path serves
		// both.
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", message);
		intent.putExtra("message", bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 初始化参数
	 */
	private void initUserData() {
		lesson_id = mLessonData.get_lesson_id();
	}

	/**
	 * 初始化基础数据
	 */
	private void initBaseData() {
		mLessonData = new LessonData(getApplicationContext());
	}

	/**
	 * String转int
	 * 
	 * @param value
	 * @return
	 */
	private int StringToInt(String value) {
		// Null and "" both map to 0. Any other text goes to Integer.parseInt: "12" gives 12, while
		// "abc" throws NumberFormatException to the caller.
		if (!"".equals(value) && value != null) {
			return Integer.parseInt(value);
		} else {
			return 0;
		}
	}

	private void registerReceiver() {
		// Not exported, so broadcasts from other apps do not reach this receiver.
		registerReceiver(mBroadcastReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Each action named here must also have a branch in onReceive; an entry with no branch is
	 * received and silently ignored.
	 */
	private static IntentFilter makeIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("a_start_lesson");// 开课
		intentFilter.addAction("a_type_pencil");//画笔
		intentFilter.addAction("a_start_mute_lesson");// 开启和暂停静音
		intentFilter.addAction("a_photograph");// 截图
		intentFilter.addAction("a_add_page");// 添加页
		intentFilter.addAction("a_delete_page");// 删除页
		intentFilter.addAction("a_up_page");// 上一页
		intentFilter.addAction("a_next_page");// 下一页
		intentFilter.addAction("a_go_how_page");// 前往第几页
		intentFilter.addAction("a_type_rubber");// 橡皮
		intentFilter.addAction("a_type_pencel_black");// 画笔
		intentFilter.addAction("a_type_pencel_blue");// 画笔
		intentFilter.addAction("a_type_pencel_red");// 画笔
		intentFilter.addAction("a_type_pencel_yellow");// 画笔
		intentFilter.addAction("a_cancelLocalLastDraw");// 撤销
		intentFilter.addAction("a_clearLocalBoards");// 清屏
		intentFilter.addAction("a_authorize");// 授权
		intentFilter.addAction("a_type_capture_screen");// 截屏
		intentFilter.addAction("a_exit_class");// 退出课堂
		intentFilter.addAction("a_mute");
		intentFilter.addAction("a_lesson_doc");// 课件列表
		intentFilter.addAction("a_lesson_doc_item");// 加载课件
		intentFilter.addAction("a_canvas_lesson");// 白板
		intentFilter.addAction("a_save_class_data");// 堂间数据保存
		intentFilter.addAction("a_reject_b");
		intentFilter.addAction("a_type_pointer");// 激光笔
		intentFilter.addAction("a_init_room");// 初始化CloudRoom,加入教室
		intentFilter.addAction("a_magic_expression");// 发送魔法表情
		intentFilter.addAction("a_page_auth");//老师授权翻页结果
		return intentFilter;
	}

	@SuppressLint("NewApi")
	private void improvePriority() {
		// Builds a minimal notification so startForeground can put the service in the foreground
		// state, which lowers its chance of being killed during a class.
		Intent notificationIntent = new Intent(this, ClassService.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		Notification n = new Notification.Builder(this)
				.setContentTitle("云课堂").setSmallIcon(R.drawable.icon)
				.setLargeIcon((Bitmap) null).build();

		n.contentIntent = pendingIntent;
		startForeground(1, n);
	}

	@Override
	public void onDestroy() {
		// Only the receiver registration and the room reference are released here; the lesson
		// itself is ended only by the "a_exit_class" path.
		super.onDestroy();
		// 注销监听
		unregisterReceiver();
		room = null;
	}

	/**
	 * 退出，开启线程
	 */
	class ExitThread extends Thread {
		@Override
		public void run() {
			super.run();
			com.pelvano.teacher.utils.Log.i("infos", "走进退出的run方法");
			// If the room was never created, exiting does nothing and no "s_exit_class" is sent.
			if (room != null) {
				// When the blackboard screen is not closing, only the socket is stopped and the UI
				// gets no exit broadcast.
				if (!TestTeacherBlackboardActivity.is_close_activity) {// 非关闭
					room.stopSocket();
				} else {// 正常关闭
					// The screen's exitChoice selects the endLesson flag: 2 passes true, and any
					// other value passes false.
					if (TestTeacherBlackboardActivity.exitChoice == 2) {
						room.endLesson(getApplicationContext(), true);
					} else {
						room.endLesson(getApplicationContext(), false);
					}
					mSendBroadcast("s_exit_class", "");
				}
			}
		}
	}

	/**
	 * 获取课件列表，拿到数据
	 */
	class getDocAsynTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts API version 2.0, the teacher id (params[0]) and the lesson id (params[1]) on the
		 * worker thread, and returns the raw response text.
		 */
		@Override
		protected String doInBackground(String... params) {
			String webUrl = TeacherVisitPath.GET_COURSEWARE_ITEM;
			WebClientArgs args = new WebClientArgs(webUrl);
			args.addParameter("apiVersion", "2.0");
			args.addParameter("userId", params[0]);
			args.addParameter("lessonId", params[1]);
			return WebClient.post(args);
		}

		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			List<LessonDoc> doclist = new ArrayList<LessonDoc>();
			LessonDoc lessonDoc;
			try {
				JSONObject json = new JSONObject(data);
				int result = json.getInt("result");
				if (result == 1) {
					JSONArray array;
					// A JSON error partway through stops the loop, but documents parsed before it
					// are kept and still published below.
					try {
						array = json.getJSONArray("data");
						if (array == null) {
							return;
						}
						for (int i = 0; i < array.length(); i++) {
							lessonDoc = new LessonDoc();
							JSONObject object = array.getJSONObject(i);
							JSONArray arr;
							String docName = object.getString("docName");// 课件名
							int docId = object.getInt("docId");// 课件ID
							arr = object.getJSONArray("childDocs");
							List<String> mChildDocId = new ArrayList<String>();
							for (int j = 0; j < arr.length(); j++) {
								JSONObject jsobj = arr.getJSONObject(j);
								String childId = jsobj.getString("docId");// 课件ID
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
				} else {
					// When result is not 1, a toast shows the server's reason; the list stays
					// empty and is still published.
					String reason = json.getString("reason");
					MyToast.showToast(getApplicationContext(),
							"获取课件失败： " + reason);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The shared list is replaced every time, possibly with an empty array, and
			// "s_lesson_doc" tells the UI to read it; the early return above skips both steps.
			ServiceDataUitl.lessonDac = doclist
					.toArray(new LessonDoc[0]);
			mSendBroadcast("s_lesson_doc", "");

		}
	}

	/**
	 * 加载课件线程
	 */
	class LoadCoursewareThread extends Thread {
		int docId;

		LoadCoursewareThread(int docId) {
			super();
			this.docId = docId;
		}

		@Override
		public void run() {
			super.run();
			room.setLessonDoc(docId);
			mSendBroadcast("s_lesson_doc_item", "");
		}
	};
}
