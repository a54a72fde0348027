/*
 * Runs one live classroom session as a foreground Android service and connects it to the app's
 * screens through broadcasts limited to this package. onCreate starts the foreground notification,
 * builds the LessonData and registers a receiver for "a_" actions. An "a_init_room" action loads
 * the lesson and the current student, then creates the CloudRoom once and keeps it in a static
 * field. The room's events are turned into "s_" broadcasts, and later "a_" actions drive the
 * room's drawing tools, colours, paging, uploads and exit. Most branches use room without a null
 * check, so "a_init_room" must come first.
 */
package com.pelvano.libs.roomUitl;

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
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.android.R;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.ucpaas.common.Constants;

public class ClassService extends Service {
	private LessonData mLessonData;
	private String tea_uc_number;
	private String lesson_id;
	private String token;
	private LessonData.ClassUserInfo studentInfo;
	/**
	 * Static, so it outlives a single service instance; "a_init_room" reuses it when set, and
	 * onDestroy clears it.
	 */
	private static CloudRoom room;
	private static CloudBoardView mCloudBoardView;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound; callers start it and talk to it only
		// through broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		com.pelvano.library.utils.Log.i("onCreate", ">>>>>>>>>>>>>>>app>>>>>>>>>>>>>onCreate");
		Log.i("SSSS", "ClassService");
		// The order matters here: mLessonData is built before the receiver is registered, because
		// the "a_init_room" branch reads it.
		super.onCreate();
		improvePriority();
		initBaseData();
		registerReceiver();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		com.pelvano.library.utils.Log.i("onCreate", ">>>>>>>>>>>>>>>app>>>>>>>>>>>>>onStart");
		super.onStart(intent, startId);
	}

	/**
	 * 初化始课堂、
	 */
	private void initClassRoom() {
		// 登录课堂中。
		mSendBroadcast("s_login_loading", "");
		// lesson_id goes through StringToInt, so a missing, empty or non-numeric id reaches the
		// room as 0.
		room = CloudRoom.createCloudRoom(this,
				// 登录课堂成功回调
				new ICallback<String>() {
					@Override
					public void callback(String isClassReady) {
						mSendBroadcast("s_login_class_success", "");
					}
				},
				// 登录课堂失败回调
				new ICallback<String>() {
					@Override
					public void callback(String error) {
						com.pelvano.library.utils.Log.i("ClassService", "---失败原因--->" + error);
						// A reconnect failure has its own broadcast, so screens can tell a dropped
						// session apart from a first login that failed.
						if (error.equals(CommonString.RECONNECT_FAILURE)) {
							mSendBroadcast("s_reconnect_failure", "");
						} else {
							mSendBroadcast("s_login_class_failure", "");
						}
					}
				}, StringToInt(lesson_id), tea_uc_number, studentInfo,
				mLessonData);
		// Publishes the new room through the shared ContorlState event; the "a_init_room" branch
		// fires it again when the room already exists.
		ContorlState.getInstances().eventCloudRoomInfo.fire(this, room);
		// 学生进入教室广播。
		room.eventPartnerEntering.add(new IEventListener<String[]>() {
			@Override
			public void onEventOccur(Object sender, String[] yzxId) {
				// Only the first element of the id array is used to look up the partner's user
				// info.
				LessonData.ClassUserInfo info = room.getClassUserinfo(yzxId[0]);
				mSendBroadcast("s_peer_yzx_receiver", info);
			}
		});
		room.eventPartnerSetEnable
				.setListener(new IEventListener<LessonData.ClassUserInfo>() {
					@Override
					public void onEventOccur(Object sender,
							LessonData.ClassUserInfo userInfo) {
						Log.e("yimi.libs", "ssksjs>>sender>>" + sender);
						mSendBroadcast("s_is_authorize", userInfo);
					}
				});
		room.eventPartnerStartMuteLesson.add(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object context) {
				// 接受老师开启静音口播课的的广播。
				mSendBroadcast("s_mute_answer", context.toString());
			}
		});
		room.eventAppPrint.setListener(new IEventListener<String>() {
			@Override
			public void onEventOccur(Object sender, String text) {
				// 教师端点击了保存
				mSendBroadcast("s_toast_event_app_print", text);

			}
		});
		// 有的回调
		room.eventPublicCallback.add(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object data) {
				// The payload is cast to String, so any other type here throws ClassCastException.
				String result = (String) data;
				if (result.equals(CommonString.CANCEL_POINTER)) {
					mSendBroadcast("s_hide_pointer", CommonString.CANCEL_POINTER);
				}
			}
		});

		// 处理教师端发送过来的表情命令
		room.eventProcessMessageExpression.add(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object info) {
				MessageInfo mInfo = (MessageInfo) info;
				// Picks a broadcast by command. GO_TO_PAGE and GO_TO_PAGE_REQUEST both become
				// "s_page_auth", PENCIL_WIDTH sends nothing, and ZOOM_IN_OUT passes the whole
				// MessageInfo.
				if (mInfo.getCommand().equals(Command.MAGICFACE)) {
					com.pelvano.library.utils.Log.i("dyc", "收到魔法表情的事件 消息内容："
							+ mInfo.getContent().toString());
					mSendBroadcast("s_magic_expression", mInfo.getContent()
							.toString());
				} else if (mInfo.getCommand().equals(Command.GO_TO_PAGE)) {
					mSendBroadcast("s_page_auth", mInfo.getContent()
							.toString());
				} else if (mInfo.getCommand().equals(Command.GO_TO_PAGE_REQUEST)) {
					com.pelvano.library.utils.Log.i("dyc", "老师收到学生翻页申请 消息内容："
							+ mInfo.getContent().toString());
					mSendBroadcast("s_page_auth", mInfo.getContent()
							.toString());
				} else if (mInfo.getCommand().equals(Command.PENCIL_WIDTH)) {

				} else if (mInfo.getCommand().equals(Command.ZOOM_IN_OUT)) {
					mSendBroadcast("s_zoom_in_out", mInfo);
				}
			}
		});

		// 断线重连时重连回调
		room.reconnectPartnerExt.setListener(new IEventListener<LessonData.ClassUserInfo>() {
			@Override
			public void onEventOccur(Object sender, LessonData.ClassUserInfo userInfo) {
				mSendBroadcast("s_reconnection", userInfo);
				
			}
		});
		// 监听老师端退出的方法
		room.eventPartnerExt.setListener(new IEventListener<LessonData.ClassUserInfo>() {
			@Override
			public void onEventOccur(Object sender, LessonData.ClassUserInfo info) {
				Log.i("SSSS","Student_out");
				mSendBroadcast("s_peer_exit_class", info);
			}
		});

		room.eventCutBackgroundImageDone.setListener(new IEventListener<Object>() {
			@Override
			public void onEventOccur(Object sender, Object context) {
				mSendBroadcast("s_upload_iamge_success", "");
			}
		});
		// The last call wins: the student starts blue on a canvas that takes no input. Drawing
		// only opens on "a_authorize_yes", "a_type_pencil" or a colour action.
		room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
		room.setLocalColor(Color.BLUE);
		room.setRemoteColor(Color.BLACK);
		room.getCanvas().setToucher(room.EMPTY);
	}

	/**
	 * The Serializable overloads wrap the object in a Bundle under "info" and store that Bundle as
	 * the "message" extra. The String overload puts the text straight into "message". setPackage
	 * keeps delivery inside this app.
	 */
	private void mSendBroadcast(String action, LessonData.ClassUserInfo info) {
		Intent mIntent = new Intent(action);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", info);
		mIntent.putExtra("message", mBundle);
		mIntent.setPackage(getPackageName());
		ClassService.this.sendBroadcast(mIntent);
	}

	private void mSendBroadcast(String action, String info) {
		Intent mIntent = new Intent(action);
		mIntent.putExtra("message", info);
		mIntent.setPackage(getPackageName());
		ClassService.this.sendBroadcast(mIntent);
	}

	private void mSendBroadcast(String action, MessageInfo info) {
		Intent mIntent = new Intent(action);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", info);
		mIntent.putExtra("message", mBundle);
		mIntent.setPackage(getPackageName());
		ClassService.this.sendBroadcast(mIntent);
	}

	/**
	 * Picks the student whose currentStu flag is set. If several are set the last one wins, and if
	 * none is set studentInfo keeps its old value, which starts as null.
	 */
	private void initUserData() {
		lesson_id = mLessonData.get_lesson_id();
		tea_uc_number = mLessonData.get_tea_uc_number();
		for (LessonData.ClassUserInfo info : mLessonData.getStudentList()) {
			com.pelvano.library.utils.Log.e("StudentInfo", "info>>>>>>" + info.toString());
			if (info.currentStu) {
				studentInfo = info;
			}
		}
	}

	/**
	 * 初始化我本地的信息数据
	 */
	private void initBaseData() {
		mLessonData = new LessonData(getApplicationContext());
	}

	/**
	 * 字符串转为整数，空字符串、null 或不是整数时返回 0
	 */
	private int StringToInt(String value) {
		// Checking for null after equals still works, because "".equals(null) is false. Examples:
		// "42" gives 42, "4a" gives 0, "" gives 0.
		if ("".equals(value) || value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 注册
	 */
	private void registerReceiver() {
		// RECEIVER_NOT_EXPORTED stops other apps from sending these actions to this receiver.
		registerReceiver(mBroadcastReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 取消注册
	 */
	private void unregisterReceiver() {
		this.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Branches on the action string. Actions that are in makeIntentFilter but have no branch here
	 * arrive and do nothing.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			String action = mIntent.getAction();
			Log.i("SSSS","action=="+action);
			if ("a_init_room".equals(action)) {
				com.pelvano.library.utils.Log.e("ClassServer",
						"initUserData>>>>>>>>initClassRoom:" + room);
				// Lesson and student data are read again on every "a_init_room", even when an
				// existing room is only re-published.
				initUserData();
				if (room != null) {
					ContorlState.getInstances().eventCloudRoomInfo.fire(this,
							room);
				} else {// 没有的时候 就来初始化房间。
					initClassRoom();
				}
			}
			// 展示的课件
			else if ("a_canvas_lesson".equals(action)) {
				// Stores the room's page index and page count in LessonData as strings before
				// screens are told that the page changed.
				mLessonData.setCurrentBoardIndex(room.getCurrentBoardIndex()
						+ "");
				mLessonData.setTotalBoardSize(room.getTotalBoardSize() + "");
				mSendBroadcast("s_change_page_event", "");
			} else if ("a_start_lesson".equals(action)) {
				// 老师端点击开始上课后
				room.wait4StartLesson(Constants.stuproductPath);
			}
			// 切换为画笔就
			else if ("a_type_pencil".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
			}
			// 禁止画画
			else if ("a_authorize_no".equals(action)) {
				room.getCanvas().setToucher(room.EMPTY);
			}
			// 允许画画
			else if ("a_authorize_yes".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
			}
			// 截屏
			else if ("a_type_capture_screen".equals(action)) {
				// Switches between the screen cutter and the pen, and broadcasts the new state:
				// "_no" when going back to the pen, "_yes" when entering cut mode.
				if (room.getCanvas().getToucher()
						.equals(room.SCREEN_CUTTER)) {
					// 默认
					room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
					mSendBroadcast("s_type_capture_screen_no", "");
				} else {
					// 切换为保存的图片
					room.getCanvas().setToucher(room.SCREEN_CUTTER);
					mSendBroadcast("s_type_capture_screen_yes", "");
				}
			}
			// 返回上一步
			else if ("a_cancelLocalLastDraw".equals(action)) {
				// Undoes the last local stroke on the current board, then asks the screens to
				// refresh the canvas.
				room.getCurrentBoard().cancelLocalLastDraw();
				mSendBroadcast("s_canvas_init", "");
			}
			// 橡皮
			else if ("a_type_rubber".equals(action)) {
				room.getCanvas().setToucher(room.ERASE_SHAPE_BUILDER);
			}
			// 画笔为黑色
			else if ("a_type_pencel_black".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.BLACK);
			}
			// 画笔为蓝色
			else if ("a_type_pencel_blue".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.BLUE);
			}
			// 画笔为红色
			else if ("a_type_pencel_red".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.RED);
			}
			// 画笔为黄色
			else if ("a_type_pencel_yellow".equals(action)) {
				room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
				room.setLocalColor(Color.YELLOW);
			}
			else if ("a_photograph".equals(action)) {
				com.pelvano.library.utils.Log.i("ClassServer","[3]"+mLessonData.get_image_url());
				Log.i("SSSS","收到截图广播");
				Log.i("SSSS","url=="+mLessonData.get_image_url());
				Log.i("SSSS","width=="+getResources().getDisplayMetrics().widthPixels);
				Log.i("SSSS","height=="+getResources().getDisplayMetrics().heightPixels);
				Log.i("SSSS","id=="+studentInfo.id);
				// Uses the screen's pixel size and the current student's id, so initUserData must
				// have found a student first.
				room.getImageUploader().uploadImages(
						mLessonData.get_image_url(),
						getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels,
						studentInfo.id);
			}
			// 退出课堂
			else if ("a_exit_class".equals(action)) {
				// endLesson runs on its own thread, away from the main thread that calls
				// onReceive.
				new ExitThread().start();
			}// 学生发的表情
			else if("a_magic_expression".equals(action)){
				String expression = mIntent.getStringExtra("message");
				if(expression!=null){
					com.pelvano.library.utils.Log.i("dyc", "学生发出魔法表情广播：" + expression);
				}
				// The expression is sent even when the extra is absent; the null check only guards
				// the log line.
				room.teachingMessager.sendCommand(Command.MAGICFACE, expression);
			}
			//上一页
			else if("a_up_page".equals(action)){
				int index = room.getCurrentBoardIndex();
				// The room sends index minus one and then moves back locally; for example, index 3
				// sends 2.
				room.teachingMessager.sendMove2Board(index - 1);
				room.setPreBoardPage();
				com.pelvano.library.utils.Log.i("dyc", "学生发出上一页的广播的请求：" + index);
			}
			//下一页
			else if("a_next_page".equals(action)){
				int index = room.getCurrentBoardIndex();
				// Sends the current index unchanged before moving forward locally; for example,
				// index 3 sends 3.
				room.teachingMessager.sendMove2Board(index);
				room.setNextBoardPage();
				com.pelvano.library.utils.Log.i("dyc", "学生发出下一页的广播请求：" + index);
			}else if("a_go_how_page".equals(action)){
				String page = mIntent.getStringExtra("message");
				com.pelvano.library.utils.Log.i("dyc", "学生发出指定页的请求：" + page);
				// Non-numeric or empty text parses to 0, which is rejected here. Example with 10
				// pages: "11" gets an error broadcast, while "5" sends 5 and sets the local index
				// to 5.
				if(StringToInt(page)==0||StringToInt(page)>room.getTotalBoardSize()){
					mSendBroadcast("s_go_how_page","输入有误，请重新输入");
				}else{
					int index = StringToInt(page);
					room.teachingMessager.sendMove2Board(index);
					room.setLocalBoardIndex(index);
				}
			}else if("a_page_auth_request".equals(action)){
				com.pelvano.library.utils.Log.i("dyc", "学生发申请授权翻页的请求：0");
				// Asks the teacher for permission to turn pages, with the fixed content "0".
				room.teachingMessager.sendCommand(Command.GO_TO_PAGE_REQUEST, "0");
			}
		}
	};

	/**
	 * intent的action广播
	 * 
	 * @return
	 */
	private static IntentFilter makeIntentFilter() {
		// The actions registered here decide which intents reach mBroadcastReceiver at all; a
		// branch added to onReceive also needs its action added here.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("a_start_lesson");
		intentFilter.addAction("a_yzx_call_success_peer");
		intentFilter.addAction("a_type_pencil");
		intentFilter.addAction("a_hangup");
		intentFilter.addAction("a_start_mute_lesson");
		intentFilter.addAction("a_photograph");
		intentFilter.addAction("a_add_page");
		intentFilter.addAction("a_delete_page");
		intentFilter.addAction("a_up_page");
		intentFilter.addAction("a_next_page");
		intentFilter.addAction("a_go_how_page");
		intentFilter.addAction("a_type_rubber");
		intentFilter.addAction("a_type_pencel_black");
		intentFilter.addAction("a_type_pencel_blue");
		intentFilter.addAction("a_type_pencel_red");
		intentFilter.addAction("a_type_pencel_yellow");
		intentFilter.addAction("a_cancelLocalLastDraw");
		intentFilter.addAction("a_clearLocalBoards");
		intentFilter.addAction("a_authorize");
		intentFilter.addAction("a_type_capture_screen");
		intentFilter.addAction("a_exit_class");
		intentFilter.addAction("a_call_phone");
		intentFilter.addAction("a_mute");
		intentFilter.addAction("a_lesson_doc");
		intentFilter.addAction("a_lesson_doc_item");
		intentFilter.addAction("a_canvas_lesson");
		intentFilter.addAction("a_authorize_yes");
		intentFilter.addAction("a_authorize_no");
		intentFilter.addAction("a_phone_answer");
		intentFilter.addAction("a_init_room");
		intentFilter.addAction("a_magic_expression");
		intentFilter.addAction("a_page_auth_request");
		return intentFilter;
	}

	/**
	 * 提升service的优先级
	 */
	@SuppressLint("NewApi")
	private void improvePriority() {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, ClassService.class), 0);
		Notification notification = new Notification.Builder(this)
				.setContentTitle("云课堂")
				.setSmallIcon(R.drawable.icon)
				.setLargeIcon((Bitmap) null).build();
		notification.contentIntent = pendingIntent;
		// Notification id 1 is used; the notification stays up as long as the service remains in
		// the foreground.
		this.startForeground(1, notification);// startForeground的service的优先级接近前台进程
	}

	/**
	 * An inner, non-static class, so it reads the service's room and mLessonData. get_is_exit
	 * chooses the flag passed to endLesson, and "s_exit_class" is sent only when a room exists.
	 */
	class ExitThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (room == null) {
				Log.i("SSSS","room==null");
			} else {
				Log.i("SSSS","room!=null  "+mLessonData.get_is_exit());
				if (mLessonData.get_is_exit()) {
					room.endLesson(getApplicationContext(), true);
				} else {
					room.endLesson(getApplicationContext(), false);
				}
				mSendBroadcast("s_exit_class", "");
			}
		}
	}

	/**
	 * 销毁此服务的时候 需要执行的动作
	 */
	@Override
	public void onDestroy() {
		com.pelvano.library.utils.Log.i("onCreate", ">>>>>>>>>>>>>>>app>>>>>>>>>>>>>onDestroy");
		super.onDestroy();
		// The receiver is removed and the static room cleared, so the next "a_init_room" builds a
		// fresh room.
		unregisterReceiver();
		room = null;
	}
}
