/*
 * Drives the teacher's side of an online whiteboard lesson. It exchanges commands with a
 * background class service only through package-local broadcasts: taps and dialog choices send
 * "a_" actions through mSendBroadcast, and mBroadcastReceiver handles "s_" actions to update the
 * toolbar, student avatars, page counter and connection dialogs. Both directions read and write
 * shared state: LessonData, the pen colour code, the rubber and pointer flags, the
 * page-authorisation flag and the student-B presence flag. Voice runs through a BaseAgora RTC
 * engine whose volume callbacks are passed to VolumeHandler. Emoji lists are fetched from the API,
 * cached in shared preferences, and played as GIF overlays that a Handler hides once the animation
 * ends.
 */
package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pelvano.agoravoice.BaseAgora;
import com.pelvano.agoravoice.MediaHandlerMgr;
import com.pelvano.api.ActionCallbackListener;
import com.pelvano.api.ApiAction;
import com.pelvano.api.ApiActionImpl;
import com.pelvano.camera.CameraImageUtil;
import com.pelvano.library.model.enums.ImCommandEnums;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.library.utils.Log;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.business.models.ExpressionInfo;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.expression.ExpressionAdapter;
import com.pelvano.libs.expression.ExpressionDialog;
import com.pelvano.libs.expression.MyESGridView;
import com.pelvano.libs.expression.MyESViewPagerAdapter;
import com.pelvano.libs.expression.NewExpressionAdapter;
import com.pelvano.libs.roomUitl.ContorlState;
import com.pelvano.libs.roomUitl.RoomViewUtils;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.CustomDialog;
import com.pelvano.libs.ucpaas.tools.LoginConfig;
import com.pelvano.libs.ucpaas.utils.SharePreferenceUtil;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;
import com.pelvano.teacher.adapter.CoursewareAdapter;
import com.pelvano.teacher.dialog.ClassDialog;
import com.pelvano.teacher.service.ClassService;
import com.pelvano.teacher.service.ServiceDataUitl;
import com.pelvano.teacher.utils.DialogFactory;
import com.pelvano.teacher.utils.HeadsetPlugReceiver;
import com.pelvano.teacher.utils.ImageManager2;
import com.pelvano.teacher.utils.MyToast;
import com.pelvano.teacher.utils.ScreenShot;
import com.pelvano.utils.StringUtils;
import com.pelvano.widget.dialog.YMDialog;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The HandlerLeak lint warning is suppressed because handler and VolumeHandler are non-static
 * inner Handlers that read this activity's fields and views.
 */
@SuppressLint("HandlerLeak")
public class TestTeacherBlackboardActivity extends BaseActivity implements
		OnClickListener, MediaHandlerMgr.OnVolumeChangeListener {
	/**
	 * True while the pointer tool is idle, so the pointer button can switch it on;
	 * setPointer(true) clears it and setPointer(false) sets it again.
	 */
	boolean isShowPointer = true;
	/**
	 * Request codes for startActivityForResult, kept apart from request code 0, which mFinish uses
	 * for TestRoomDialog. onActivityResult tells the four kinds of result apart by these values.
	 */
	private static final int CHOOSE_PICTURE = 1021;
	private static final int CHOOSE_CAMERA = 1022;
	private static final int PHOTO_REQUEST_CUT = 1023;// 结果
	public static int exitChoice;
	/**
	 * Static so it is shared across instances; it is set true by the rubber button and false by
	 * every pen-colour choice and by initClass. The clear-screen action reads it to send the
	 * rubber broadcast again instead of a pen colour.
	 */
	public static boolean isRubber = false;// 橡皮擦
	public static boolean isOnClick = false;
	private final String TAG = this.getClass().getSimpleName();
	private HeadsetPlugReceiver headsetPlugReceiver;
	/**
	 * isFirstSendData is cleared by extClass, so a later EnterState_2 exit from the teacher or
	 * student A does not run extClass a second time. isStopLession copies info.isExit and is
	 * passed to TestRoomDialog as "msg2".
	 */
	private boolean isFirstSendData = true, isStopLession = false;
	/**
	 * Tracks whether student B is currently in the room; setAuthorizeWindow shows B's row in the
	 * authorisation popup only while this is true.
	 */
	private boolean b_is_online = false;
	private TextView capture_screen_bt, tb_logo_tv, stu_a, stu_b,
			tb_page_size_tv, test_room_btn_courseware_tv, testblack_iv_page_add,
			testblack_iv_page_reduce, prepage_bt, nextpage_bt;
	private EditText index_page_ed;
	private ImageView iv_ava, other_iv_ava, clear_screen_bt,
			test_info_iv_ava_at_c, test_room_tv_expression, btn_mute,
			test_room_btn_exit;
	private TextView test_room_tv_write, btn_photo, btn_authorize, btn_undo,
			save_data_tv, rubber_tv, pointer_tv, class_title_tv,
			test_info_txt_name_at_c, other_txt_name, txt_name, dialog_title_vt,
			dialog_content_tv, dialog_back_tv, dialog_start_tv, visibility_tv;
	/**
	 * Message code for the handler that hides the GIF overlay; it must differ from COUNT_ZERO (1)
	 * because both codes go through the same handler.
	 */
	private final int GIF_PALYER = 2;
	private PopupWindow writePopupWindow, jbPopupWindow, authorizeWindow,
			coursewarePopupWindow;
	private Uri imageUri;
	private ClassDialog classDialog;
	private LinearLayout tb_down_lly;
	LinearLayout authorize_a, authorize_b;
	private RelativeLayout tb_up_lly;
	private CloudBoardView mUpCanvas;
	ProgressDialog mProgressDialog;
	private Intent class_service;
	private LessonData mLessonData;
	private GifImageView class_gif;
	GifDrawable gifFrom = null;
	/**
	 * The camera capture writes to this path, and the CHOOSE_CAMERA result reads it back to start
	 * cropping; getImageFromCamera builds the same location separately from the storage directory
	 * plus "temp.jpg".
	 */
	private static final String IMAGE_FILE_LOCATION = Environment
			.getExternalStorageDirectory() + "/temp.jpg";// 定义图片地址
	/**
	 * Static gate for the "s_exit_class" reply: the activity finishes on that broadcast only when
	 * an exit path has set this to true beforehand.
	 */
	public static boolean is_close_activity = false;
	/**
	 * Guards unregisterReceiver, which both stopClassService and onDestroy call, so the receiver
	 * is unregistered at most once.
	 */
	boolean isReceiverRegistered;
	/**
	 * When false, onVolumeChange drops engine volume reports and VolumeHandler stops updating the
	 * microphone icon; setMenu and startAgora switch it back on.
	 */
	private boolean isGetVoiceRun;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.e("lessonIds", "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Applies adjust-pan again just before each edit of the page-number field, so the soft
			// keyboard pans the window instead of resizing the full-screen board layout.
			TestTeacherBlackboardActivity.this
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("lessonIds", "");
		}
	};
	private boolean b_is_into = true;
	/**
	 * 
	 * 描述：广播接收器
	 * 
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// Dispatches on the action string only; each branch here must also be added in
		// makeIntentFilter, or the broadcast is never delivered. Several branches cast the
		// Serializable "info" from the "message" bundle without a null check, so the service has
		// to include it for those actions.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 当前广播意图
			String action = intent.getAction();
			if ("s_login_loading".equals(action)) {// 显示进度条
				// Mode 1 makes the dialog's start button send "a_start_mute_lesson" and join the
				// voice channel.
				showConnectDialog(1);
			} else if ("s_page_request".equals(action)) {// A请求翻页请求
				String message = intent.getStringExtra("message");
				com.pelvano.teacher.utils.Log.i("dyc", "老师收到学生翻页的 ："+message);
				// Agreeing hands page turning to the student (isPageAuth becomes false). The
				// teacher's next page-turn tap only takes the right back; see
				// sendBroadCanclePageAuth.
				showCustomeDialog("提示","学生申请翻页授权；授权成功后，您将失去翻页权限，点击翻页您可以回收权限，您是否同意？");
			} else if ("s_magic_expression".equals(action)) {// 播放表情
				String message = intent.getStringExtra("message");
				com.pelvano.teacher.utils.Log.i("dyc", "老师收到学生发来的魔法表情："+message);
				// The message holds the expression's base URL; "_phone.gif" is appended, and isAll
				// false makes playExpression show the downloaded GIF as an overlay.
				playExpression(message+"_phone.gif", false);
			} else if ("s_login_class_success".equals(action)) {// 登录成功
				Log.i(TAG, "LOGIN_CLASS_SUCCESS");
				String stu_a_name = "";
				// Finds student A's name whether A is first or second in the list. For a list
				// ordered [B, A], index 0 has type "B", so the name comes from index 1. If the
				// first entry is not A, the list must have at least two entries.
				if (mLessonData.getStudentList().get(0).type.equals("A")) {
					stu_a_name = mLessonData.getStudentList().get(0).realName;
				} else {
					stu_a_name = mLessonData.getStudentList().get(1).realName;
				}
				dialog_content_tv.setText("正在检测" + stu_a_name + "是否在线...");
				// The lesson starts only with external storage mounted. The start button stays
				// hidden until a peer joins, when "s_peer_yzx_receiver" shows it again.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mSendBroadcast("a_start_lesson", "");
					dialog_start_tv.setVisibility(View.GONE);
				} else {
					MyToast.showToast(TestTeacherBlackboardActivity.this,
							"sd卡不可用");
				}

			} else if ("s_login_class_failure".equals(action)) {// 登录失败
				// dialog_content_tv is set only once showConnectDialog has run, so this check
				// skips the failure text when the connect dialog was never shown.
				if (dialog_content_tv != null) {
					dismissDialog();
					dialog_content_tv.setText("无法进入教室，请退出教室重新进入...");
					dialog_back_tv.setVisibility(View.VISIBLE);
				}

			}
			else if ("s_reconnect_failure".equals(action)) {
				if (dialog_content_tv != null) {
					// Closes the connect dialog and reuses the YMDialog, or creates it again if
					// dismissDialog had cleared it. The exit button sets is_close_activity first,
					// so the service's "s_exit_class" reply actually finishes the activity.
					cancelDialog();
					if (dialog == null) {
						initDialog();
					}
						dialog.setTitle("提示");
						String content = "网络连接失败，请退出后重新进入教室";
						dialog.setMessage(content);
						dialog.setPositiveButton("退出教室",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										dismissDialog();
										showProgressDialog("正在退出，请稍候...");
										is_close_activity = true;
										mSendBroadcast("a_exit_class", "");
									}
								});
						dialog.show();
				}
			}else if ("s_peer_yzx_receiver".equals(action)) {// 对方加入频道
				com.pelvano.teacher.utils.Log.i("SSSS", "监听对方在线处理");
				// A peer joining the voice channel turns the connect dialog into a "student has
				// entered" notice, if that dialog's views were bound.
				setDialogView();
				LessonData.ClassUserInfo info = (ClassUserInfo) intent
						.getBundleExtra("message").getSerializable("info");
				if (info != null) {
					Log.e("lib08", "？？？" +info.type);
					// Only a type equal to ImCommandEnums.B.name() marks student B as online; any
					// other joining peer just refreshes its avatar.
					if (info.type.equals(ImCommandEnums.B.name())) {
						b_is_online = true;
					}
					other_init_info(info);
				}
				dialog_start_tv.setVisibility(View.VISIBLE);
			} else if ("s_peer_exit_class".equals(action)) {// 断开连接
				// The teacher and student A are handled apart from student B. For T or A,
				// EnterState_1 closes both dialogs, and EnterState_2 ends the class through
				// extClass(info, false) the first time only. For B, EnterState_2 closes any B
				// re-entry dialog and marks B offline, EnterState_3 marks B online, and the
				// service's message is shown as a toast.
				ClassUserInfo info = (ClassUserInfo) intent.getBundleExtra(
						"message").getSerializable("info");
				other_init_info(info);
				if ("T".equals(info.type) || "A".equals(info.type)) {
					if (info.enterState == ClassUserInfo.UserEnterState.EnterState_1) {
						dismissDialog();
						cancelDialog();
					}else if (info.enterState == ClassUserInfo.UserEnterState.EnterState_2) {
						if (isFirstSendData) {
							extClass(info, false);
						}
					}
					
				} else {
					if (ClassUserInfo.UserEnterState.EnterState_2 == info.enterState) {
						b_is_into = true;
						cancelBDialog();
						b_is_online = false;
					}else if(ClassUserInfo.UserEnterState.EnterState_3 == info.enterState){
						b_is_online = true;
					}
					MyToast.showToast(TestTeacherBlackboardActivity.this,
							info.callBackMessage + "");
				
				}

			} else if ("s_upload_iamge_success".equals(action)) {// 摄影图片

				mSendBroadcast("a_type_pencil", "");
				capture_screen_bt
						.setBackgroundResource(R.drawable.class_screen_capture2);
			} 
			else if ("s_reconnection".equals(action)) {// 判断是否重连
				// Reconnection events for the teacher or A run several independent checks. State 3
				// for A records A as the authorised user and reopens the connect dialog. State 0
				// shows the service text with no buttons. State 1 closes the dialogs, and state 4
				// shows a waiting notice. State 2 ends the class and finishes the activity. State
				// 5 offers to resume the lesson.
				ClassUserInfo info = (ClassUserInfo) intent.getBundleExtra(
						"message").getSerializable("info");
				com.pelvano.teacher.utils.Log.i("message_tag", "-1--->"+info.type);
				if ("T".equals(info.type) || "A".equals(info.type)) {
					if("A".equals(info.type)){
						// A reconnect by A in state 3 makes A's mobile number the authorised one
						// before the connect dialog opens in mode 1. A is then also handled by the
						// general state-3 block below.
						if(ClassUserInfo.UserEnterState.EnterState_3 == info.enterState){//A重连情况
							mLessonData.set_aut_mobileNo(info.mobileNo);
							other_init_info(info);
							showConnectDialog(1);
						}
					}
					if (ClassUserInfo.UserEnterState.EnterState_3 == info.enterState) {//其他人重连情况
						other_init_info(info);
						if(info.type.equals(ImCommandEnums.B.name())){
							b_is_online = true;
						}
					}
				
					if (ClassUserInfo.UserEnterState.EnterState_0 == info.enterState) {
						// Mode 5 hides both dialog buttons, so the service's callback message is
						// shown without any action.
						showConnectDialog(5);
						dialog_content_tv.setText(info.callBackMessage + "");
					} else if (ClassUserInfo.UserEnterState.EnterState_1 == info.enterState) {
						dismissDialog();
						cancelDialog();
					} else if (ClassUserInfo.UserEnterState.EnterState_4 == info.enterState) {
						if(dialog == null){
							initDialog();
						}
							dialog.setTitle("提示");
							// The waiting notice hides YMDialog's buttons, so it stays until a
							// later state dismisses or replaces it.
							String content = "学生["+info.getRealName()+"]"+"正在进入教室，请稍候...";
							dialog.setMessage(content);
							dialog.hideButton();
							dialog.show();
					} else if (ClassUserInfo.UserEnterState.EnterState_2 == info.enterState) {
						com.pelvano.teacher.utils.Log.i("mFinish", "mFinish-------info.type-->"+info.type);
						// Passing true skips TestRoomDialog and lets the service's "s_exit_class"
						// reply close the activity.
						extClass(info, true);
					} else if (ClassUserInfo.UserEnterState.EnterState_5 == info.enterState) {
						// State 5 for the teacher starts a resume countdown, and for A it asks for
						// confirmation. Either path ends in initClass, which resets the board,
						// authorisation, pointer, mute and rubber state.
						cancelDialog();
						if(dialog == null){
							initDialog();
						}
						if (ApplicationCacheUtil.isTeacher()&&info.type.equals("T")) {
							dialog.setTitle("提示");
							// countZeroNum starts at 5 and is formatted into the resume message;
							// the timer ticks update the same message as the count falls.
							String content = String.format(
									getResources().getString(
											R.string.test_room_back_to_class),
									countZeroNum);
							dialog.setMessage(content);
							mLessonData.set_aut_mobileNo(info.mobileNo);
							dialog.setPositiveButton("开始上课", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									// Starting early stops the countdown and resets countZeroNum
									// to 5, so a later resume starts again from 5; without this,
									// the timer would call initClass a second time.
									if (time != null && task != null) {
										countZeroNum = 5;
										time.cancel();
										time = null;
										task.cancel();
										task = null;
									}
									initClass();
								}
							});
							// The countdown and the voice channel start while the dialog is shown,
							// so the lesson resumes on its own if the teacher does nothing.
							statrTimer();
							dialog.show();
							startAgora();
						} else {
							dialog.setTitle("提示");
							String content = "学生["+info.getRealName()+"]"+"进入教室，重新开始上课?";
							dialog.setMessage(content);
							dialog.setPositiveButton("确定", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Before restarting for A, "No" is sent to revoke the current
									// authorisation and A's mobile number is recorded as the
									// authorised user.
									mSendBroadcast("a_authorize","No");
									mLessonData.set_aut_mobileNo(info.mobileNo);
									initClass();
								}
							});
							dialog.show();
						}
					}
				} else {
					// For student B, states 1 and 5 replace any open B dialog with a resume prompt
					// and return early, so no toast is shown. State 3 marks B online and
					// authorised. State 2 only resets b_is_into before the toast.
					if (ClassUserInfo.UserEnterState.EnterState_2 == info.enterState) {
						b_is_into = true;
						com.pelvano.teacher.utils.Log.i("message_tag", "-2--->"+info.type);
					}else if (ClassUserInfo.UserEnterState.EnterState_1 == info.enterState || ClassUserInfo.UserEnterState.EnterState_5 == info.enterState) {
						com.pelvano.teacher.utils.Log.i("message_tag", "-3--->"+info.type);
						cancelBDialog();
						other_init_info(info);
						BComingDialog(info);
						b_is_into = false;
						return;
					} else if(ClassUserInfo.UserEnterState.EnterState_3 == info.enterState){
						com.pelvano.teacher.utils.Log.i("message_tag", "-4--->"+info.type);
						mLessonData.set_aut_mobileNo(info.mobileNo);
						b_is_online = true;
						b_is_into = true;
						other_init_info(info);
					}
					MyToast.showToast(TestTeacherBlackboardActivity.this,
							info.callBackMessage + "");
				}

			} else if ("s_change_page_event".equals(action)) {// 点击翻页时的状态显示
				getPageData();
			} else if ("s_authorize_yes".equals(action)) {// 授权成功
				ClassUserInfo info = (ClassUserInfo) intent.getBundleExtra(
						"message").getSerializable("info");
				// stu_a and stu_b come from the authorisation layout made in initAuthorizeWindow,
				// so names can be coloured before the popup is opened. An authorised A is blue, an
				// authorised B is green, and anyone else is black.
				if (stu_a != null && stu_b != null) {
					if (info.type.equals("A")) {
						if (info.isAut) {
							stu_a.setTextColor(Color.BLUE);
						}else{
							stu_a.setTextColor(Color.BLACK);
						}
					} else {
						if (info.isAut) {
							stu_b.setTextColor(Color.GREEN);
						}else{
							stu_b.setTextColor(Color.BLACK);
						}
					}
				}
				// The authorise button icon follows the last yes/no event, whichever student it
				// concerned.
				btn_authorize
						.setBackgroundResource(R.drawable.class_authorization1);
			} else if ("s_authorize_no".equals(action)) {// 授权取消
				ClassUserInfo info = (ClassUserInfo) intent.getBundleExtra(
						"message").getSerializable("info");
				if (stu_a != null && stu_b != null) {
					if (info.type.equals("A")) {
						stu_a.setTextColor(Color.BLACK);
					} else {
						stu_b.setTextColor(Color.BLACK);
					}
				}
				btn_authorize
						.setBackgroundResource(R.drawable.class_authorization2);
			} else if ("s_type_capture_screen_yes".equals(action)) {// 启动摄像机
				capture_screen_bt
						.setBackgroundResource(R.drawable.class_screen_capture1);
			} else if ("s_type_capture_screen_no".equals(action)) {// 不允许使用摄像机
				capture_screen_bt
						.setBackgroundResource(R.drawable.class_screen_capture2);
			} else if ("s_exit_class".equals(action)) {
				// Runs only after an exit path has set is_close_activity. It clears the
				// application's board reference and stops the service, which also unregisters this
				// receiver and leaves the voice channel, before the activity finishes.
				if (is_close_activity) {
					com.pelvano.teacher.utils.Log.i("infos", "执行关闭教室的指令");
					getMyApplication().setCloudBoardView(null);
					dismissPDialog();
					stopClassService();
					finish();
				}
			} else if ("s_lesson_doc".equals(action)) {
				// The courseware list appears above the courseware button and uses the documents
				// held in ServiceDataUitl.lessonDac.
				setPopuWindow(test_room_btn_courseware_tv,
						ServiceDataUitl.lessonDac);
			} else if ("s_lesson_doc_item".equals(action)) {
				// Hides the "loading document" progress dialog opened when a courseware item was
				// picked.
				dismissPDialog();
			} else if ("s_go_how_page".equals(action)) {
				getPageData();
			} else if ("s_toast_event_app_print".equals(action)) {
				String message = intent.getStringExtra("message");
				MyToast.showToast(TestTeacherBlackboardActivity.this, message);
			} else if ("s_canvas_init".equals(action)) {
				// Forces the board view to redraw after the service has initialised the canvas.
				mUpCanvas.invalidate();
			} else if ("s_type_pencel_black".equals(action)) {// 黑色
				// The pen icon follows the tool the service reports, so the toolbar still matches
				// when the change comes from the service and not from a tap.
				test_room_tv_write
						.setBackgroundResource(R.drawable.write_break);
			} else if ("s_type_pencel_blue".equals(action)) {// 蓝色
				test_room_tv_write.setBackgroundResource(R.drawable.write_blue);
			} else if ("s_type_pencel_red".equals(action)) {// 红色
				test_room_tv_write.setBackgroundResource(R.drawable.write_red);
			} else if ("s_type_pencel_yellow".equals(action)) {// 黄色
				test_room_tv_write
						.setBackgroundResource(R.drawable.write_yellow);
			} else if ("s_type_rubber".equals(action)) {// 橡皮擦
				test_room_tv_write
						.setBackgroundResource(R.drawable.write_rubber);
			} else if ("s_remeber_last_data".equals(action)) {// 保存最后的经历
			} else if ("s_save_class_data_finish".equals(action)) {
				// Closes the "saving data" progress dialog that the save button opened.
				dismissPDialog();
			} else if ("s_zoom_in_out".equals(action)) {
				// RoomViewUtils.setMatrix builds a Matrix from the zoom broadcast, and the result
				// is passed to updateView.
				updateView(RoomViewUtils.setMatrix(intent));
			}

		}
	};

	/**
	 * 
	 * 
	 * 描述：子目录监听
	 * 
	 */
	private OnClickListener dialogListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every popup item first resets the capture icon and closes the pen and authorisation
			// popups, whichever item was tapped; the photo popup is left open.
			capture_screen_bt
					.setBackgroundResource(R.drawable.class_screen_capture2);
			if (jbPopupWindow != null) {
				jbPopupWindow.dismiss();
			}
			if (authorizeWindow != null) {
				authorizeWindow.dismiss();
			}
			switch (v.getId()) {

			case R.id.wt_black_lly:// 黑色
				// Every pen colour turns off the pointer, tells the service the colour, updates
				// the icon, clears isRubber and records the colour code (1 black, 2 blue, 3 red, 4
				// yellow). The clear-screen action and setPencelColor read that code back.
				setPointer(false);
				mSendBroadcast("a_type_pencel_black", "");
				test_room_tv_write
						.setBackgroundResource(R.drawable.write_break);
				rubber_tv.setBackgroundResource(R.drawable.class_rubber_off);
				isRubber = false;
				pencelColor = 1;
				break;
			case R.id.wt_red_lly:// 红色
				setPointer(false);
				mSendBroadcast("a_type_pencel_red", "");
				test_room_tv_write.setBackgroundResource(R.drawable.write_red);
				rubber_tv.setBackgroundResource(R.drawable.class_rubber_off);
				isRubber = false;
				pencelColor = 3;
				break;
			case R.id.wt_blue_lly:// 蓝色
				setPointer(false);
				mSendBroadcast("a_type_pencel_blue", "");
				test_room_tv_write.setBackgroundResource(R.drawable.write_blue);
				isRubber = false;
				pencelColor = 2;
				break;
			case R.id.wt_yellow_lly:// 黄色
				setPointer(false);
				mSendBroadcast("a_type_pencel_yellow", "");
				test_room_tv_write
						.setBackgroundResource(R.drawable.write_yellow);
				isRubber = false;
				pencelColor = 4;
				break;
			case R.id.dialog_one_lly:
				// The first row always authorises student A, whatever the list order: A's mobile
				// number is stored in LessonData and then "a_authorize" is sent with an empty
				// message.
				if (mLessonData.getStudentList().get(0).type.equals("A")) {
					mLessonData.set_aut_mobileNo(mLessonData.getStudentList()
							.get(0).mobileNo);
				} else {
					mLessonData.set_aut_mobileNo(mLessonData.getStudentList()
							.get(1).mobileNo);
				}
				mSendBroadcast("a_authorize", "");
				break;
			case R.id.dialog_two_lly:
				// The second row always authorises student B; if B is not first, the list is
				// assumed to have a second entry.
				if (mLessonData.getStudentList().get(0).type.equals("B")) {
					mLessonData.set_aut_mobileNo(mLessonData.getStudentList()
							.get(0).mobileNo);
				} else {
					mLessonData.set_aut_mobileNo(mLessonData.getStudentList()
							.get(1).mobileNo);
				}
				mSendBroadcast("a_authorize", "");
				break;
			case R.id.pg_phonegraph_lly:// 摄影图片
				getImageFromCamera();
				break;
			case R.id.pg_image_lly:// 本地图片
				// Opens the gallery picker; the chosen image comes back in onActivityResult under
				// CHOOSE_PICTURE.
				Intent phoneIntent = new Intent(Intent.ACTION_PICK);
				phoneIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(phoneIntent, CHOOSE_PICTURE);

				break;
			case R.id.pg_cancel_lly:
				// The photo popup is the one stored in writePopupWindow, so its cancel row
				// dismisses that popup.
				writePopupWindow.dismiss();
				break;

			default:
				break;
			}

		}
	};
	private boolean isPageAuth = true;
	private boolean showToolbar = true;
	int pencelColor = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to the exit dialog, so the activity is not popped directly
		// while the class is running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com.pelvano.teacher.utils.Log.i("mFinish", "mFinish-------onKeyDown-->");
			mFinish(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes both connection dialogs, then opens TestRoomDialog with the lesson id, the
	 * stop-lesson flag and the cancel flag. Its result comes back under request code 0, and a
	 * RESULT_OK there starts the real exit through extClass(null, true).
	 */
	public void mFinish(boolean iscancel) {
		cancelDialog();
		dismissDialog();
		Intent intent = new Intent(this, TestRoomDialog.class);
		intent.putExtra("msg1", mLessonData.get_lesson_id());
		intent.putExtra("msg2", isStopLession);
		intent.putExtra("msg3", iscancel);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.pelvano.teacher.utils.Log.d(TAG, "requestCode=" + requestCode + ";resultCode="
				+ resultCode);
		// Results other than RESULT_OK, such as a cancelled picker, camera or crop, are ignored.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 0) {
				com.pelvano.teacher.utils.Log.i("zgp", "教室act收到消息0");
				// The dialog returns 200 in "msg1" to ask the application to reload its lesson
				// list before the exit continues.
				if (200 == data.getIntExtra("msg1", 0)) {
					com.pelvano.teacher.utils.Log.i("infos", "教室act收到消息200");
					getMyApplication().setLoadLession(true);
					getMyApplication().setList_lesson(null);
				}
				com.pelvano.teacher.utils.Log.i("zgp", "教室act做出处理");
				showProgressDialog("正在退出，请稍候...");
				// true means the dialog is not reopened: is_close_activity is set, and the
				// activity finishes when the service answers "a_exit_class" with "s_exit_class".
				extClass(null, true);

			} else if (CHOOSE_PICTURE == requestCode) {
				// The gallery result is turned into a file path and stored in LessonData before
				// the service is told to use the photo.
				String pickPhotoPath = TestTeacherBlackboardActivity
						.getPickPhotoPath(TestTeacherBlackboardActivity.this,
								data);
				mLessonData.set_image_url(pickPhotoPath);
				mSendBroadcast("a_photograph", "");

			}
			// Checked separately from the chain above; the request codes differ, so at most one
			// branch of either chain runs.
			if (CHOOSE_CAMERA == requestCode) {//拍照回调
				android.util.Log.i("SSSS", "拍照回调");
				imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
				// The captured photo is cropped next; the crop writes temp1.jpg and returns under
				// PHOTO_REQUEST_CUT.
				startPhotoZoom(imageUri);
			} else if (PHOTO_REQUEST_CUT == requestCode) {//裁图回调
				android.util.Log.i("SSSS", "截图回调");
				// 保存本地
				String image_url = Environment.getExternalStorageDirectory()
						.toString() + "/temp1.jpg";
				com.pelvano.teacher.utils.Log.i("infos", "小米相机进来了" + image_url);
				// 发送图片广播
				android.util.Log.i("SSSS", "发送图片广播");
				mSendBroadcast("a_photograph", "");
				mLessonData.set_image_url(image_url);
			}

		}

	}

	private void startPhotoZoom(Uri uri) {
		// Uses the platform crop intent, saving the result as a JPEG to temp1.jpg. With
		// "return-data" false the bitmap comes back as a file and not inside the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp1.jpg")));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 
	 * 描述： 初始化信息
	 * 
	 */
	private void init_info() {
		// teacher
		LessonData.ClassUserInfo info = mLessonData.getTeacherInfo();
		// Fills the teacher's name (or mobile number when the real name is empty), avatar and the
		// lesson topic from LessonData.
		String img_url = info.headPicture;
		txt_name.setText(showNameOrMb(info));
		ImageManager2.from(TestTeacherBlackboardActivity.this).displayImage(
				iv_ava, img_url, 0, 100, 100);
		class_title_tv.setText(mLessonData.get_topics());
	}

	private String showNameOrMb(LessonData.ClassUserInfo studentInfo) {
		// Falls back to the mobile number when the real name is empty, so a user without a name
		// still gets a label.
		String realName = studentInfo.getRealName();

		if (StringUtils.isEmpty(realName)) {
			realName = studentInfo.mobileNo;
		}
		return realName;
	}

	private void setGoneB() {
		if (authorize_b != null) {
			authorize_b.setVisibility(View.GONE);
		}
	}

	private void setVisibleB() {
		if (authorize_b != null) {
			authorize_b.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Student A's avatar and name go to the "at" views; any other type goes to the "at_c" views.
	 */
	private void other_init_info(ClassUserInfo info) {

		String img_url = info.headPicture;
		// A user whose enter state is EnterState_2 gets a null picture URL, and for the second
		// slot the name is blanked, so that slot no longer shows the user.
		if (ClassUserInfo.UserEnterState.EnterState_2 == info.enterState) {
			img_url = null;
		}
		android.util.Log.i("lib08", "\\\\\\\\:"+info.type +","+img_url);
		if (info.type.equals("A")) {
			ImageManager2.from(TestTeacherBlackboardActivity.this)
					.displayImage(other_iv_ava, img_url, 0, 100, 100);
			other_txt_name.setText(showNameOrMb(info));
		} else {
			ImageManager2.from(TestTeacherBlackboardActivity.this)
					.displayImage(test_info_iv_ava_at_c, img_url, 0, 100, 100);
			if (img_url == null) {
				test_info_txt_name_at_c.setText("");
			} else {
				test_info_txt_name_at_c.setText(showNameOrMb(info));
			}
		}

	}

	/**
	 * With isClosectivity false, TestRoomDialog opens first and the activity stays open after the
	 * service's exit reply, because is_close_activity is false. With true, the reply finishes the
	 * activity. Either way isFirstSendData is cleared and "a_exit_class" is sent.
	 */
	private void extClass(ClassUserInfo info, Boolean isClosectivity) {
		if(info != null){
			isStopLession = info.isExit;
		}
		com.pelvano.teacher.utils.Log.i("mFinish", "mFinish-------S_PEER_EXIT_CLASS-->");
		if(!isClosectivity){
			mFinish(isClosectivity);
		}
		isFirstSendData = false;
		is_close_activity = isClosectivity;
		mSendBroadcast("a_exit_class", "");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature are set before setContentView, which the platform
		// requires for requestWindowFeature. The screen is kept on for the whole lesson.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除状态标签
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 但键盘弹起的时候，Activity的大层局不会被顶起
		setContentView(R.layout.test_blackboard);
		// Order matters: initView binds the page field that getViewID attaches to, getViewID binds
		// the canvas used by CanvasLesson, and LessonData must exist before init_info. The
		// receiver is registered before "a_init_room" is sent, so the service's replies are not
		// missed.
		initView();
		getViewID();
		ConfigCameraImageData();
		mLessonData = new LessonData(TestTeacherBlackboardActivity.this);
		CanvasLesson();
		loadLocalEomoji();
		// 注册广播
		registerReceiver();
		// 注册耳机插入监听/拔出者监听
		registerHeadsetPlugReceiver();
		com.pelvano.teacher.utils.Log.e(TAG, "onCreate   mScreenWidth=" + mScreenWidth
				+ ";mScreenHeight=" + mScreenHeight);
		// 设置当前在教室
		LoginConfig.saveCurrentCall(TestTeacherBlackboardActivity.this, true);
		// 初始数据
		init_info();
		// 初始化授权弹窗
		initAuthorizeWindow();
		// Whenever the room state publishes a CloudRoom, this activity's board view is handed to
		// it as the canvas to draw on.
		ContorlState.getInstances().eventCloudRoomInfo
				.add(new IEventListener<CloudRoom>() {
					@Override
					public void onEventOccur(Object sender, CloudRoom room) {
						com.pelvano.teacher.utils.Log.i("onCreate", "..............eventCloudRoomInfo.....");
						room.setCanvas(mUpCanvas);
					}
				});
		// 初始化房间
		mSendBroadcast("a_init_room", "");
		// Created on the main thread, so volume messages are handled there; it must exist before
		// startAgora registers this activity as the volume listener.
		mVolumeHandler = new VolumeHandler();
		isGetVoiceRun = true;
		// isShowPointer starts true, so the pointer tool is active when the lesson opens.
		initPointer();
		initDialog();
		getEmotionsData();
	}

	/**
	 * 
	 * 描述：根据ID加载布局
	 * 
	 */
	private void initView() {

		// Binds the toolbar views and routes their taps to onClick in this activity.
		iv_ava = (ImageView) this.findViewById(R.id.test_blackboard_info_iv_ava);
		visibility_tv = (TextView) this.findViewById(R.id.tb_visibility_tv);
		other_iv_ava = (ImageView) this
				.findViewById(R.id.test_blackboard_info_iv_ava_at);
		txt_name = (TextView) this.findViewById(R.id.test_blackboard_info_txt_name);
		other_txt_name = (TextView) this
				.findViewById(R.id.test_blackboard_info_txt_name_at);
		capture_screen_bt = (TextView) this.findViewById(R.id.capture_screen_bt);
		test_room_tv_expression = (ImageView) this
				.findViewById(R.id.test_room_tv_expression);
		test_room_tv_write = (TextView) this.findViewById(R.id.test_room_tv_write);
		btn_photo = (TextView) this.findViewById(R.id.test_room_btn_photo);
		btn_authorize = (TextView) this.findViewById(R.id.test_room_btn_authorize);
		btn_mute = (ImageView) this.findViewById(R.id.test_room_tv_microphone);
		btn_undo = (TextView) this.findViewById(R.id.test_room_btn_undo);
		rubber_tv = (TextView) this.findViewById(R.id.test_room_tv_rubber);
		pointer_tv = (TextView) this.findViewById(R.id.test_room_tv_pointer);
		save_data_tv = (TextView) this.findViewById(R.id.save_data_tv);
		class_title_tv = (TextView) this.findViewById(R.id.class_title_tv);
		test_info_iv_ava_at_c = (ImageView) this
				.findViewById(R.id.test_info_iv_ava_at_c);
		test_info_txt_name_at_c = (TextView) this
				.findViewById(R.id.test_info_txt_name_at_c);
		index_page_ed = (EditText) findViewById(R.id.tb_indexpage_ed);
		tb_page_size_tv = (TextView) findViewById(R.id.tb_page_size_tv);
		tb_logo_tv = (TextView) this.findViewById(R.id.tb_logo_tv);

		test_room_btn_exit = (ImageView) this
				.findViewById(R.id.test_room_btn_exit);
		test_room_btn_courseware_tv = (TextView) this
				.findViewById(R.id.test_room_btn_courseware);
		testblack_iv_page_add = (TextView) this.findViewById(R.id.testblack_iv_page_add);
		testblack_iv_page_reduce = (TextView) this
				.findViewById(R.id.testblack_iv_page_reduce);
		prepage_bt = (TextView) this.findViewById(R.id.prepage_bt);
		nextpage_bt = (TextView) this.findViewById(R.id.nextpage_bt);
		clear_screen_bt = (ImageView) findViewById(R.id.clear_screen_bt);
		// 初始化点击事件
		pointer_tv.setOnClickListener(this);
		test_room_btn_exit.setOnClickListener(this);
		visibility_tv.setOnClickListener(this);
		btn_undo.setOnClickListener(this);
		test_room_btn_courseware_tv.setOnClickListener(this);
		rubber_tv.setOnClickListener(this);
		save_data_tv.setOnClickListener(this);
		btn_authorize.setOnClickListener(this);
		testblack_iv_page_add.setOnClickListener(this);
		testblack_iv_page_reduce.setOnClickListener(this);
		capture_screen_bt.setOnClickListener(this);
		prepage_bt.setOnClickListener(this);
		nextpage_bt.setOnClickListener(this);
		test_room_tv_write.setOnClickListener(this);
		tb_logo_tv.setOnClickListener(this);
		clear_screen_bt.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_mute.setOnClickListener(this);
		test_room_tv_expression.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_logo_tv:
			DialogFactory.ToastDialog(this, "晨星学堂", "当前版本号："
					+ getMyApplication().getVersionName());
			break;
		case R.id.test_room_tv_expression:// 表情
			show_expression_dialog();
			break;
		case R.id.test_room_tv_microphone:// 静音
			// isMenu true means muted; each tap flips it and applies it through setMenu.
			if (isMenu) {
				isMenu = false;
			} else {
				isMenu = true;
			}
			setMenu(isMenu);
			break;
		case R.id.clear_screen_bt:// 清屏
			// The first listener does nothing. The second clears the boards, then sends the
			// current tool again (rubber, or the pen colour from pencelColor, where any code other
			// than 1 to 3 counts as yellow), so drawing continues with the same tool after the
			// clear.
			DialogFactory.AlertDialog(this, "清屏",
					"您确定要清屏么?\n执行该操作将会清除所有内容!",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSendBroadcast("a_clearLocalBoards", "");
							if (isRubber) {
								mSendBroadcast("a_type_rubber", "");
							} else if (pencelColor == 1) {
								mSendBroadcast("a_type_pencel_black", "");
							} else if (pencelColor == 2) {
								mSendBroadcast("a_type_pencel_blue", "");
							} else if (pencelColor == 3) {
								mSendBroadcast("a_type_pencel_red", "");
							} else {
								mSendBroadcast("a_type_pencel_yellow", "");
							}
						}
					});
			break;
		case R.id.test_room_btn_exit:// 退出
			mFinish(true);
			break;
		case R.id.save_data_tv:// 保存当前数据
			// Saves a screenshot of the board, then sends the save request; the progress dialog
			// stays until "s_save_class_data_finish".
			ScreenShot.shoot(this, mUpCanvas);
			showProgressDialog("正在保存数据，请稍后...");
			mSendBroadcast("a_save_class_data", "");
			break;
		case R.id.test_room_btn_courseware:// 课件
			mSendBroadcast("a_lesson_doc", "");
			break;
		case R.id.capture_screen_bt:// 截屏
			// Restores the pen icon from pencelColor before asking for capture mode; the service's
			// capture yes/no reply then sets the capture icon.
			setPencelColor();
			mSendBroadcast("a_type_capture_screen", "");

			break;
		case R.id.test_room_btn_photo:// 拍照
			showPhoneDialog(v);

			break;
		case R.id.test_room_btn_authorize:// 授权
			setAuthorizeWindow(v);
			break;
		case R.id.test_room_btn_undo:// 撤销上次笔迹
			mSendBroadcast("a_cancelLocalLastDraw", "");
			break;
		case R.id.test_room_tv_write:// 钢笔写字
			showWriteDialog(v);
			break;
		case R.id.test_room_tv_rubber:// 橡皮擦
			isRubber = true;
			mSendBroadcast("a_type_rubber", "");
			test_room_tv_write.setBackgroundResource(R.drawable.class_write2);
			rubber_tv.setBackgroundResource(R.drawable.class_rubber_on);
			setPointer(false);
			break;
		case R.id.test_room_tv_pointer:// 箭头
			if (isShowPointer) {
				setPointer(true);
			}
			break;
		case R.id.testblack_iv_page_add:
			mSendBroadcast("a_add_page", "");
			break;
		case R.id.testblack_iv_page_reduce:// 删除页
			// Deletion runs only after confirmation, and any exception while building the dialog
			// is shown as a toast.
			try {
				DialogFactory.AlertDialog(this, "删除", "您确定要删除当前页面么？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mSendBroadcast("a_delete_page", "");
							}
						});
			} catch (Exception e) {
				MyToast.showToast(TestTeacherBlackboardActivity.this,
						e.getMessage());
			}
			break;
		case R.id.prepage_bt:// 上一页
			// While a student holds page authorisation, this tap only takes it back and the page
			// does not turn.
			if (sendBroadCanclePageAuth()) {
				mSendBroadcast("a_up_page", "");
			}
			 break;
		case R.id.nextpage_bt:// 下一页
			if (sendBroadCanclePageAuth()) {
				mSendBroadcast("a_next_page", "");
			}
			 break;
		case R.id.tb_visibility_tv:// 显示隐藏下面工具条
			setClassToolbar();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 描述：ID加载
	 * 
	 */
	private void getViewID() {
		// setOnClickListener(null) still makes the toolbars clickable, so taps on them are
		// consumed and do not reach the board beneath. The board view is also registered with the
		// application.
		mUpCanvas = (CloudBoardView) findViewById(R.id.cloudvroard_view);
		tb_down_lly = (LinearLayout) findViewById(R.id.tb_down_lly);
		tb_up_lly = (RelativeLayout) findViewById(R.id.tb_up_lly);
		tb_up_lly.setOnClickListener(null);
		tb_down_lly.setOnClickListener(null);
		class_gif = (GifImageView) findViewById(R.id.class_gif_iv);
		index_page_ed.addTextChangedListener(textWatcher);
		setPageInputListener();
		getMyApplication().setCloudBoardView(mUpCanvas);
	}

	/**
	 * 初始化授权弹窗
	 */
	private void initAuthorizeWindow() {
		// The layout is inflated early and kept in the shared layout field, so authorisation
		// events can recolour stu_a and stu_b before the popup is first shown.
		layout = LayoutInflater.from(TestTeacherBlackboardActivity.this)
				.inflate(R.layout.dialog_authorize, null);
		authorize_a = (LinearLayout) layout.findViewById(R.id.dialog_one_lly);
		authorize_b = (LinearLayout) layout.findViewById(R.id.dialog_two_lly);
		stu_a = (TextView) layout.findViewById(R.id.stu_a_tv);
		stu_b = (TextView) layout.findViewById(R.id.stu_b_tv);
	}

	/**
	 * 
	 * 描述：显示授权对话框
	 * 
	 * @param v
	 */
	private void setAuthorizeWindow(View v) {
		// Inflates again only if the shared layout is missing. Each call wraps the same layout in
		// a new PopupWindow.
		if(layout == null){
		layout = LayoutInflater.from(TestTeacherBlackboardActivity.this)
				.inflate(R.layout.dialog_authorize, null);
		authorize_a = (LinearLayout) layout.findViewById(R.id.dialog_one_lly);
		authorize_b = (LinearLayout) layout.findViewById(R.id.dialog_two_lly);
		stu_a = (TextView) layout.findViewById(R.id.stu_a_tv);
		stu_b = (TextView) layout.findViewById(R.id.stu_b_tv);
		}
		if (b_is_online) {
			setVisibleB();
		}else{
			setGoneB();
		}
		// Row A shows student A whichever list position A holds. With a single student, the B row
		// is hidden even when b_is_online shows it above.
		if (mLessonData.getStudentList().get(0).type.equals("A")) {
			stu_a.setText(showNameOrMb(mLessonData.getStudentList().get(0)));
			if (mLessonData.getStudentList().size() > 1) {
				stu_b.setText(showNameOrMb(mLessonData.getStudentList().get(1)));
			}else{
				authorize_b.setVisibility(View.GONE);
			}
		} else {
			if (mLessonData.getStudentList().size() > 1) {
				stu_a.setText(showNameOrMb(mLessonData.getStudentList().get(1)));
				stu_b.setText(showNameOrMb(mLessonData.getStudentList().get(0)));
			}else{
				authorize_b.setVisibility(View.GONE);
			}
		}
		authorize_a.setOnClickListener(dialogListener);
		authorize_b.setOnClickListener(dialogListener);
		int[] location = new int[2];
		// The popup is 1/8 of the screen wide and 1/6 high. It sits above the button, shifted left
		// by three quarters of the button width: for a button at x=800 and 80 px wide, x = 800 −
		// 40 − 20 = 740, and on a 1200 px high screen y is 200 px above the button's top.
		authorizeWindow = new PopupWindow(layout, mScreenWidth / 8,
				mScreenHeight / 6);
		authorizeWindow.setFocusable(true);
		authorizeWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background is set so outside touches and Back can dismiss the
		// focusable popup on older platform versions.
		authorizeWindow.setBackgroundDrawable(new BitmapDrawable());
		v.getLocationOnScreen(location);
		// 设置依附父布局显示的位置
		authorizeWindow.showAtLocation(tb_down_lly, Gravity.NO_GRAVITY,
				location[0] - v.getWidth() / 2 - (v.getWidth() / 4), location[1]
						- mScreenHeight / 6);
		android.util.Log.i("jinxuns", location[0] + ":" + location[1]);
	}

	/**
	 * 
	 * 描述：显示课件列表
	 * 
	 * @param v
	 * @param docs
	 */
	private void setPopuWindow(View v, LessonDoc[] docs) {
		View layout = LayoutInflater.from(TestTeacherBlackboardActivity.this)
				.inflate(R.layout.dialog_courseware, null);
		ListView listView = (ListView) layout.findViewById(R.id.courseware_lv);
		// Picking a document closes the list, shows a loading dialog named after it, and sends its
		// docId as the message of "a_lesson_doc_item".
		CoursewareAdapter ada = new CoursewareAdapter(
				TestTeacherBlackboardActivity.this, docs);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				coursewarePopupWindow.dismiss();
				showProgressDialog("正在加载" + docs[position].docName + "...");
				mSendBroadcast("a_lesson_doc_item", docs[position].docId + "");
			}
		});
		int[] location = new int[2];
		// A quarter of the screen in each dimension, placed above the courseware button and
		// shifted left by half the button width.
		coursewarePopupWindow = new PopupWindow(layout, mScreenWidth / 4,
				mScreenHeight / 4);
		coursewarePopupWindow.setFocusable(true);
		coursewarePopupWindow.setOutsideTouchable(true);
		coursewarePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		v.getLocationOnScreen(location);
		// 设置依附父布局显示的位置
		coursewarePopupWindow.showAtLocation(tb_down_lly, Gravity.NO_GRAVITY,
				location[0] - v.getWidth() / 2, location[1] - mScreenHeight / 4);
		android.util.Log.i("jinxuns", location[0] + ":" + location[1]);
	}

	/**
	 * 描述：显示写字对话框
	 * 
	 * @param v
	 */
	private void showWriteDialog(View v) {
		View layout = LayoutInflater.from(TestTeacherBlackboardActivity.this)
				.inflate(R.layout.class_write_dialog, null);

		LinearLayout black_lly = (LinearLayout) layout
				.findViewById(R.id.wt_black_lly);
		LinearLayout blue_lly = (LinearLayout) layout
				.findViewById(R.id.wt_blue_lly);
		LinearLayout red_lly = (LinearLayout) layout
				.findViewById(R.id.wt_red_lly);
		LinearLayout yellow_lly = (LinearLayout) layout
				.findViewById(R.id.wt_yellow_lly);
		// 监听
		black_lly.setOnClickListener(dialogListener);
		blue_lly.setOnClickListener(dialogListener);
		red_lly.setOnClickListener(dialogListener);
		yellow_lly.setOnClickListener(dialogListener);

		// Same size and position rule as the authorisation popup: 1/8 by 1/6 of the screen, just
		// above the pen button.
		jbPopupWindow = new PopupWindow(layout, mScreenWidth / 8,
				mScreenHeight / 6);
		jbPopupWindow.setFocusable(true);
		jbPopupWindow.setOutsideTouchable(true);
		jbPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 设置依附父布局显示的位置
		jbPopupWindow.showAtLocation(tb_down_lly, Gravity.NO_GRAVITY, location[0]
				- v.getWidth() / 2 - (v.getWidth() / 4), location[1]
				- mScreenHeight / 6);

		android.util.Log.i("jinxuns", location[0] + ":" + location[1]);
	}

	private void getImageFromCamera() {
		// The camera is launched only with external storage mounted, since the photo is written
		// there; otherwise a toast asks for an SD card.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, CHOOSE_CAMERA);
		} else {
			MyToast.showToast(TestTeacherBlackboardActivity.this, "请确认已经插入SD卡");
		}
	}

	/**
	 * 学生持有翻页授权时收回授权并返回false，否则返回true
	 */
	private boolean sendBroadCanclePageAuth() {
		// When a student holds the right (isPageAuth false), sends "0" to revoke it, marks the
		// teacher as holder again and returns false, so this tap does nothing else. The next tap
		// returns true and turns the page.
		boolean canTurnPage = true;
		if (!isPageAuth) {
			mSendBroadcast("a_page_auth", "0");
			MyToast.showToast(TestTeacherBlackboardActivity.this, "取消翻页授权成功");
			isPageAuth = true;
			canTurnPage = false;
		}
		return canTurnPage;
	}

	/**
	 * @param what 1提示框2挂断3退出教室提示
	 */
	private void showConnectDialog(final int what) {
		// The ClassDialog is created once and reused. Its views are looked up again after each
		// show and stored in fields that the receiver also updates.
		if (classDialog == null) {
			classDialog = new ClassDialog(
					TestTeacherBlackboardActivity.this);
		}
		classDialog.setCancelable(false);
		classDialog.show();
		dialog_title_vt = (TextView) classDialog.findViewById(R.id.dialog_title);
		dialog_content_tv = (TextView) classDialog
				.findViewById(R.id.dialog_content);
		dialog_back_tv = (TextView) classDialog.findViewById(R.id.dialog_back);
		dialog_start_tv = (TextView) classDialog.findViewById(R.id.dialog_start);
		// Mode 1 is the connect prompt, 2 is calling with a hang-up option, 3 confirms hang-up, 4
		// is voice initialisation, and 5 hides both buttons to show plain status text.
		switch (what) {
		case 1:
			dialog_start_tv.setBackgroundResource(R.drawable.dialog_start);
			break;
		case 2:
			dialog_title_vt.setBackgroundResource(R.drawable.class_dialog_title3);
			dialog_content_tv.setText("正在呼叫对方，是否挂断？");
			dialog_back_tv.setVisibility(View.GONE);
			dialog_start_tv.setBackgroundResource(R.drawable.dialog_hangup);
			dialog_start_tv.setVisibility(View.VISIBLE);
			break;
		case 3:
			dialog_title_vt.setBackgroundResource(R.drawable.class_dialog_title3);
			dialog_content_tv.setText("您确定要挂断么？");
			dialog_back_tv.setVisibility(View.GONE);
			dialog_start_tv.setBackgroundResource(R.drawable.dialog_hangup);
			dialog_start_tv.setVisibility(View.VISIBLE);
			dialog_back_tv.setVisibility(View.VISIBLE);
			break;
		case 4:
			dialog_title_vt.setBackgroundResource(R.drawable.class_dialog_title3);
			dialog_content_tv.setText("正在初始化语音");
			dialog_back_tv.setVisibility(View.VISIBLE);
			dialog_start_tv.setVisibility(View.GONE);
			break;
		case 5:
			dialog_start_tv.setVisibility(View.GONE);
			dialog_back_tv.setVisibility(View.GONE);
			break;
		}
		dialog_back_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In modes 3 and 4 the back button only closes the dialog. In every other mode it
				// exits the class through the service, setting is_close_activity so the reply
				// finishes the activity.
				if (what == 3) {
					cancelDialog();
				}else if(what == 4){
					cancelDialog();
				}else {
					showProgressDialog("正在退出，请稍候...");
					cancelDialog();
					is_close_activity = true;
					mSendBroadcast("a_exit_class", "");
				}
			}
		});
		dialog_start_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only mode 1's start button starts the lesson: it sends "a_start_mute_lesson",
				// closes the dialog and joins the voice channel.
				if (what == 1) {
					mSendBroadcast("a_start_mute_lesson", "");
					cancelDialog();
					startAgora();
				} else {
					cancelDialog();
				}
			}
		});

	}

	private void setDialogView() {
		// Does nothing if the connect dialog has never been shown, since its views are bound in
		// showConnectDialog.
		if (dialog_title_vt != null && dialog_content_tv != null) {
			dialog_title_vt.setBackgroundResource(R.drawable.class_dialog_title2);// 连接成功的背景
			dialog_content_tv.setText("学生已进入......");
			dialog_start_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 取消对话框
	 * 
	 */
	private void cancelDialog() {
		if (classDialog != null) {
			classDialog.cancel();
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param string
	 */
	private void showProgressDialog(String string) {
		// A single progress dialog is reused; an open one is dismissed before it gets the new
		// message. It cannot be cancelled by the user and is closed by dismissPDialog.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(
					TestTeacherBlackboardActivity.this);
		} else {
			mProgressDialog.dismiss();

		}
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(string);
		mProgressDialog.show();
	}

	/**
	 * 取消进度条
	 */
	private void dismissPDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	/****
	 * 
	 * 描述：设置底边显示和隐藏
	 * 
	 */
	private void setClassToolbar() {
		// Hides or shows both toolbars together and then flips showToolbar, so each tap reverses
		// the previous one.
		if (showToolbar) {
			tb_down_lly.setVisibility(View.GONE);
			tb_up_lly.setVisibility(View.GONE);
		} else {
			tb_down_lly.setVisibility(View.VISIBLE);
			tb_up_lly.setVisibility(View.VISIBLE);
		}
		showToolbar = !showToolbar;
	}
	private void setPencelColor(){
		// Maps the pencelColor code back to the pen icon; any code outside 1 to 4 leaves the icon
		// as it is.
		switch (pencelColor) {
		case 1:
			test_room_tv_write.setBackgroundResource(R.drawable.write_break);
			break;
		case 2:
			test_room_tv_write
					.setBackgroundResource(R.drawable.write_blue);
			break;
		case 3:
			test_room_tv_write.setBackgroundResource(R.drawable.write_red);
			break;
		case 4:
			test_room_tv_write
					.setBackgroundResource(R.drawable.write_yellow);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 描述：页码输入跳转监听
	 * 
	 */
	private void setPageInputListener() {
		index_page_ed.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the keyboard's Go action or a hardware Enter. The typed text is sent
				// as the target page only if the teacher holds page authorisation. Returning false
				// lets the default editor handling run as well.
				if (actionId == EditorInfo.IME_ACTION_GO
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (sendBroadCanclePageAuth()) {
						String input_data = index_page_ed.getText()
								.toString().trim();
						mSendBroadcast("a_go_how_page", input_data);
					}
					HideSoftKeyboard();
				}
				return false;
			}
		});
	}

	/**
	 * 获取总页数、当前页数
	 */
	private void getPageData() {
		// Refreshes the total page count and the current page number from LessonData after the
		// service reports a page change.
		tb_page_size_tv.setText(mLessonData.getTotalBoardSize());
		index_page_ed.setText(mLessonData.getCurrentBoardIndex());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the soft keyboard, for example after the page
		// number is typed.
		HideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	/***
	 * 显示拍照对话框
	 * 
	 * @param v
	 */
	private void showPhoneDialog(View v) {
		View layout = LayoutInflater.from(TestTeacherBlackboardActivity.this)
				.inflate(R.layout.dialog_phonegraph, null);
		LinearLayout phone_grapt_lly = (LinearLayout) layout
				.findViewById(R.id.pg_phonegraph_lly);
		LinearLayout pg_image_lly = (LinearLayout) layout
				.findViewById(R.id.pg_image_lly);
		LinearLayout pg_cancel_lly = (LinearLayout) layout
				.findViewById(R.id.pg_cancel_lly);

		phone_grapt_lly.setOnClickListener(dialogListener);
		pg_image_lly.setOnClickListener(dialogListener);
		pg_cancel_lly.setOnClickListener(dialogListener);

		// The photo popup is 1/9 of the screen wide and 1/5 high, placed above the photo button
		// like the other toolbar popups.
		writePopupWindow = new PopupWindow(layout, mScreenWidth / 9,
				mScreenHeight / 5);
		writePopupWindow.setFocusable(true);
		writePopupWindow.setOutsideTouchable(true);
		writePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 设置依附父布局显示的位置
		writePopupWindow.showAtLocation(tb_down_lly, Gravity.NO_GRAVITY, location[0]
				- v.getWidth() / 2 - (v.getWidth() / 4), location[1]
				- mScreenHeight / 5);
		android.util.Log.i("jinxuns", location[0] + ":" + location[1]);

	}

	/**
	 * 
	 * 描述：停止后台服务
	 * 
	 */
	private void stopClassService() {
		// Stops the class service, unregisters the broadcast receiver, clears LessonData's stored
		// preferences and leaves the voice channel. The headset receiver stays registered until
		// onDestroy.
		class_service = new Intent(TestTeacherBlackboardActivity.this,
				ClassService.class);
		stopService(class_service);
		unregisterReceiver();
		mLessonData.clear_sp();
		//清除关闭语音
		stopAgora();
	}

	/****
	 * 
	 * 描述：广播过滤
	 * 
	 * @return
	 */
	private IntentFilter makeIntentFilter() {
		// Each action that mBroadcastReceiver handles must appear here; an action missing from
		// this filter never reaches the receiver.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("s_login_loading");
		intentFilter.addAction("s_login_class_success");
		intentFilter.addAction("s_login_class_failure");
		intentFilter.addAction("s_peer_yzx_receiver");
		intentFilter.addAction("s_peer_exit_class");
		intentFilter.addAction("s_upload_iamge_success");
		intentFilter.addAction("s_reconnection");
		intentFilter.addAction("s_change_page_event");
		intentFilter.addAction("s_authorize_yes");
		intentFilter.addAction("s_authorize_no");
		intentFilter.addAction("s_type_capture_screen_yes");
		intentFilter.addAction("s_type_capture_screen_no");
		intentFilter.addAction("s_exit_class");
		intentFilter.addAction("s_mute_yes");
		intentFilter.addAction("s_mute_no");
		intentFilter.addAction("s_lesson_doc");
		intentFilter.addAction("s_lesson_doc_item");
		intentFilter.addAction("s_go_how_page");
		intentFilter.addAction("s_toast_event_app_print");
		intentFilter.addAction("s_canvas_init");
		intentFilter.addAction("s_type_pencel_black");
		intentFilter.addAction("s_type_pencel_blue");
		intentFilter.addAction("s_type_pencel_red");
		intentFilter.addAction("s_type_pencel_yellow");
		intentFilter.addAction("s_type_rubber");
		intentFilter.addAction("s_remeber_last_data");
		intentFilter.addAction("s_save_class_data_finish");
		intentFilter.addAction("s_zoom_in_out");
		intentFilter.addAction("s_magic_expression");
		intentFilter.addAction("s_page_request");
		intentFilter.addAction("s_reconnect_failure");

		return intentFilter;
	}

	/**
	 * 
	 * 描述：注册接收器
	 * 
	 */
	private void registerReceiver() {
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and mSendBroadcast limits
		// outgoing commands to this package.
		registerReceiver(mBroadcastReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		isReceiverRegistered = true;
	}

	private void unregisterReceiver() {
		// The flag allows both stopClassService and onDestroy to call this without unregistering
		// twice.
		if (isReceiverRegistered) {
			unregisterReceiver(mBroadcastReceiver);
			isReceiverRegistered = false;
		}
	}

	/**
	 * 注册耳机插入/拔出广播监听
	 */
	private void registerHeadsetPlugReceiver() {
		// Headset plug and unplug events go to HeadsetPlugReceiver for as long as the activity
		// lives.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, filter);
	}

	private void unregisterHeadsetPlugReceiver() {
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
		}
	}

	/**
	 * 
	 * 描述：发送广播
	 * 
	 * @param action
	 * @param message
	 */
	private void mSendBroadcast(String action, String message) {
		// Every command to the service carries its payload as the "message" string extra and is
		// delivered only to this package.
		Intent intent = new Intent(action);
		intent.putExtra("message", message);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 
	 * 描述：配置参数
	 * 
	 */
	private void ConfigCameraImageData() {
		CameraImageUtil.initImageLoader(this);
	}

	private void CanvasLesson() {
		// Each redraw of the board sends "a_canvas_lesson" to the service.
		mUpCanvas.eventRedrawed.setListener(new IEventListener<Object>() {

			@Override
			public void onEventOccur(Object sender, Object context) {
				android.util.Log.i("SSSS", "onEventOccur");
				mSendBroadcast("a_canvas_lesson", "");
			}
		});
	}
	AlertDialog.Builder comming;
	private AlertDialog commingB;
	private void BComingDialog(LessonData.ClassUserInfo info) {
		// Asks whether to restart after student B re-enters. The button labelled "取消" is the
		// positive one: it rejects B and marks B offline. The "确定" negative button revokes
		// authorisation, authorises B and restarts through initClass.
		comming = new AlertDialog.Builder(this);
		comming.setTitle(showNameOrMb(info) + "进入教室");
		comming.setMessage("是否重新上课?");
		comming.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				mSendBroadcast("a_reject_b", "");
				b_is_online = false;
			}
		}
				
				).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSendBroadcast("a_authorize", "No");
						mLessonData.set_aut_mobileNo(info.mobileNo);
						initClass();
						b_is_online = true;
					}
				});
		commingB = comming.create();
		commingB.setCancelable(false);
		commingB.show();
	}
	
	private void cancelBDialog(){
		// Closes an open B re-entry prompt so a newer B state can replace it.
		if(commingB!= null){
			commingB.dismiss();
		}
	}

	CustomDialog.Builder builder = null;

	private void showCustomeDialog(String title,String message){
		// builder stays non-null while a page request is open, so further requests are ignored
		// until one of the buttons clears it. Agreeing sends "1" and gives the page right to the
		// student; refusing sends "0".
		if(builder==null){
			builder = new CustomDialog.Builder(this);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mSendBroadcast("a_page_auth", "1");
					isPageAuth = false;
					MyToast.showToast(TestTeacherBlackboardActivity.this, "翻页授权成功");
					dialog.dismiss();
					builder = null;
				}
			});

			builder.setNegativeButton("拒绝", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mSendBroadcast("a_page_auth","0");
					dialog.dismiss();
					builder = null;
				}
			});
			if(!builder.create().isShowing()){
				builder.create().show();	
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Stops volume updates, leaves the voice channel and unregisters both receivers, in case
		// the activity is destroyed without going through stopClassService.
		super.onDestroy();
		isGetVoiceRun = false;
		stopAgora();
		unregisterReceiver();
		unregisterHeadsetPlugReceiver();
		System.gc();
	}
	private void startAgora(){
		// Creates the engine and registers this activity for volume callbacks. It joins a channel
		// named from a fixed prefix plus the lesson id, so clients using that same name share one
		// voice channel.
		BaseAgora.getInstance().createRtcEngineInstance(this);
		BaseAgora.getInstance().setOnVolumeListener(this);
		isGetVoiceRun = true;
		BaseAgora.getInstance().joinChannel("YiMiThSd" +mLessonData.get_lesson_id(),"", 0);
	}
	private void stopAgora(){
		RtcEngine rtcEngine = BaseAgora.getInstance().getAgoraRtcEngine();
		if (rtcEngine != null)
			rtcEngine.leaveChannel();
	}
	private void setMenu(boolean mute) {
		RtcEngine rtcEngine = BaseAgora.getInstance().getAgoraRtcEngine();
		// false unmutes the local microphone stream and lets volume levels drive the icon again;
		// true mutes it, shows the mute icon and stops volume updates. A missing engine only skips
		// the engine call.
		if (!mute) {
			if (rtcEngine != null)
				rtcEngine.muteLocalAudioStream(false);
			btn_mute.setImageResource(R.drawable.volume_level_1);
			isGetVoiceRun = true;
		} else {
			if (rtcEngine != null)
				rtcEngine.muteLocalAudioStream(true);
			btn_mute.setImageResource(R.drawable.class_mute);
			isGetVoiceRun = false;
		}

	}

	public static String getPickPhotoPath(Activity activity, Intent data) {
		String path = "";
		Uri imageuri = data.getData();
		if (imageuri != null && imageuri.getScheme().compareTo("file") == 0) {
			path = imageuri.toString().replace("file://", "");
		} else if (imageuri != null) {// 有些机型返回的uri 会是content://
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = activity.managedQuery(imageuri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	private void initPointer() {
		// Applies the current flag through setPointer; at creation the flag is true, so the
		// pointer tool is switched on.
		setPointer(isShowPointer);
	}

	private void setPointer(boolean showPointer) {
		// Turning the pointer on clears the flag, sends "a_type_pointer" and greys out the pen and
		// rubber icons. Turning it off only sets the flag and shows the idle pointer icon.
		if (showPointer) {
			isShowPointer = false;
			pointer_tv
					.setBackgroundResource(R.drawable.class_pointer_enabled);
			mSendBroadcast("a_type_pointer", "");
			test_room_tv_write.setBackgroundResource(R.drawable.class_write2);
			rubber_tv
					.setBackgroundResource(R.drawable.class_rubber_off);
		} else {
			isShowPointer = true;
			pointer_tv
					.setBackgroundResource(R.drawable.class_pointer_idle);
		}
	}

	ExpressionDialog expressionDialog;
	MyESViewPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private List<ExpressionInfo> list_data1;
	private List<ExpressionInfo> list_data2;
	private ArrayList<MyESGridView> viewPagerList;
	View layout;
	ExpressionAdapter expressionAdapter;
	NewExpressionAdapter newExpressionAdapter;
	NewExpressionAdapter newExpressionAdapter1;
	String url_expression;
	private boolean isMenu = false;

	ImageView imgOne, imgSecond;

	private void show_expression_dialog() {
		// Each opening prefetches the PNG preview of every group-1 expression into the image
		// loader cache.
		if (list_data1 != null && list_data1.size() != 0) {
			for (int i = 0; i < list_data1.size(); i++) {
				DownCoursewareImage(list_data1.get(i).getUrl() + ".png");
			}
		}

		if (expressionDialog == null) {
			expressionDialog = new ExpressionDialog(this);
		}
		MyESGridView gridView2;
		MyESGridView gridView1;
		gridView2 = (MyESGridView) expressionDialog.findViewById(R.id.ep_gridview2);
		gridView1 = (MyESGridView) expressionDialog.findViewById(R.id.ep_gridview);
		viewPager = (ViewPager) expressionDialog.findViewById(R.id.myviewpager);
		imgOne = (ImageView) expressionDialog.findViewById(R.id.imv_expression_one);
		imgSecond = (ImageView) expressionDialog
				.findViewById(R.id.imv_expression_second);
		if (expressionAdapter == null) {
			newExpressionAdapter = new NewExpressionAdapter(this, list_data1);
			newExpressionAdapter1 = new NewExpressionAdapter(this, list_data2);
		}
		// Group 1 fills the first page (gridView2) and group 2 the second (gridView1). The two
		// indicator dots follow the page selected in onPageSelected.
		viewPagerList = new ArrayList<MyESGridView>();
		gridView2.setAdapter(newExpressionAdapter);
		gridView1.setAdapter(newExpressionAdapter1);
		viewPagerList.add(gridView2);
		viewPagerList.add(gridView1);
		pagerAdapter = new MyESViewPagerAdapter(this, viewPagerList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					imgOne.setBackgroundResource(R.drawable.point_select);
					imgSecond
							.setBackgroundResource(R.drawable.point_normal);
				} else {
					imgSecond.setBackgroundResource(R.drawable.point_select);
					imgOne.setBackgroundResource(R.drawable.point_normal);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		ImageButton exp_cancel = (ImageButton) expressionDialog
				.findViewById(R.id.exp_cancel_bt);
		exp_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expressionDialog != null) {
					expressionDialog.cancel();
				}

			}
		});
		/**
		 * 第一个grid
		 */
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped expression closes the dialog, is broadcast to the students by its base
				// URL, and plays locally as a GIF overlay.
				newExpressionAdapter.setSelection(position);
				url_expression = list_data1.get(position).getUrl();
				newExpressionAdapter.notifyDataSetChanged();
				expressionDialog.cancel();
				mSendBroadcast("a_magic_expression", url_expression);
				playExpression(url_expression+"_phone.gif", false);
			}
		});
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				newExpressionAdapter1.setSelection(position);
				url_expression = list_data2.get(position).getUrl();
				newExpressionAdapter1.notifyDataSetChanged();
				expressionDialog.cancel();
				mSendBroadcast("a_magic_expression", url_expression);
				playExpression(url_expression+"_phone.gif", false);
			}
		});
		setDilaloHeight(expressionDialog);
		expressionDialog.show();
	}

	/**
	 * 异步加载图片
	 */
	public void DownCoursewareImage(String uri) {
		// Loads into the memory and disk caches only, since the listener adds nothing to the
		// default. RGB_565 uses two bytes per pixel, and IN_SAMPLE_INT decodes with an integer
		// sample factor.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().loadImage(uri, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
	}

	private void setDilaloHeight(Dialog expressionDialog) {
		Window dialogWindow = expressionDialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		// Sizes the dialog to 60% of the display height and 65% of its width; on a 1920×1080
		// landscape display that is 1248×648.
		p.height = (int) (d.getHeight() * 0.6);
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
		dialogWindow.setAttributes(p);
	}

	protected void playExpression(String url,final Boolean isAll) {
		// Downloads the file with xUtils. With isAll true the success callback does nothing, so
		// the call only fetches the file. With isAll false the GIF is shown as an overlay and
		// hidden by a GIF_PALYER message after its duration plus 500 ms; a 2000 ms GIF disappears
		// after 2500 ms.
		RequestParams params = new RequestParams(url);
		x.http().get(params, new CommonCallback<File>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(File file) {
				if (!isAll) {
					try {
						gifFrom = new GifDrawable(file.getAbsolutePath());
						class_gif.setImageDrawable(gifFrom);
						class_gif.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								send_message(GIF_PALYER);
							}
						},  gifFrom.getDuration() + 500);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void send_message(int what){
		// Takes a pooled Message and posts it to handler, so the work runs on the main thread.
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}
	/**
	 * COUNT_ZERO ticks come from the Timer thread. Each tick lowers countZeroNum and updates the
	 * resume message, and the tick that finds it at 0 resets it to 5, stops the timer and calls
	 * initClass. From 5 the dialog shows 4, 3, 2, 1, 0, and the sixth tick, about 6 s after the
	 * start, resumes the class.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_ZERO:
			if (countZeroNum > 0) {
					countZeroNum--;
					String content = String.format(
							getResources().getString(
									R.string.test_room_back_to_class),
							countZeroNum);
					if(dialog != null){
						dialog.setMessage(content);
					}
				} else{
						if (time != null && task != null) {
							countZeroNum = 5;
							time.cancel();
							time = null;
							task.cancel();
							task = null;
							initClass();
						}
					}
				break;
			case GIF_PALYER:
				// Hides the overlay and drops the reference to the finished GIF drawable.
				class_gif.setVisibility(View.GONE);
				if (gifFrom != null) {
					gifFrom = null;
				}
				break;

			default:
				break;
			}
		};
	};
	ApiAction api = null;

	private boolean loadLocalEomoji() {
			// Restores both expression groups from preferences, replacing the current lists. It
			// returns true only when group 1 holds at least one entry.
			list_data1 = new ArrayList<ExpressionInfo>();
			list_data2 = new ArrayList<ExpressionInfo>();
			String eomojStr = sharePerference.getStringValue("emojilist1");
			com.pelvano.teacher.utils.Log.i("dyc", "获取缓存的表情url："+eomojStr);
			if(eomojStr != ""){
				list_data1 = sharePerference.getListInfo("emojilist1");
				list_data2 = sharePerference.getListInfo("emojilist2");
				if (list_data1 != null && list_data1.size() > 0) {
					com.pelvano.teacher.utils.Log.i("dyc", "获取本地表情缓存数据成功");
						return true; 
				}  
			}
		return false;
	}

	/**
	 * Preference helper that stores and reads the "emojilist1" and "emojilist2" expression lists.
	 */
	final SharePreferenceUtil sharePerference = SharePreferenceUtil.getInstance(
			ApplicationCache.context, sp);

	private void getEmotionsData() {
		// Sends the cached expression-set version, "1.0.0" by default. On success the version of
		// the first returned item is stored for the next request.
		sp = getSharedPreferences("emotion", Context.MODE_PRIVATE);
		String currentVersion = sp.getString("currentVersion", "1.0.0");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("currentVersion", currentVersion);
		params.put("apiVersion", "");
		api = new ApiActionImpl(this.getApplicationContext());
		api.getEomjiData(params, new ActionCallbackListener<List<ExpressionInfo>>() {

					@Override
					public void onSuccess(List<ExpressionInfo> list_data) {
						list_data1 = new ArrayList<ExpressionInfo>();
						list_data2 = new ArrayList<ExpressionInfo>();
						
						if (list_data != null && list_data.size() > 0) {
							int len = list_data.size();
							ExpressionInfo info = list_data.get(0);
							sp.edit().putString("currentVersion", info.getVersion())
									.commit();
							// Entries are split into group 1 and group 2 by groupId, and entries
							// of any other group are dropped. Every entry's GIF is downloaded in
							// advance through playExpression with isAll true.
							for (int i = 0; i < len; i++) {
								ExpressionInfo info1 = list_data.get(i);
								if (info1.groupId == 1) {
									list_data1.add(info1);
								}
								if (info1.groupId == 2) {
									list_data2.add(info1);
								}
								playExpression(info1.url+"_phone.gif",true);
							}
							sharePerference.saveList(
									"emojilist1", list_data1);
							sharePerference.saveList(
									"emojilist2", list_data2);
							for (int i = 0; i < list_data1.size(); i++) {
								DownCoursewareImage(list_data1.get(i).getUrl()
										+ ".png");
							}
						}

					}

					@Override
					public void onFailure(String errorEvent, String message) {
						com.pelvano.teacher.utils.Log.i(TAG, "加载表情失败！" + message);
						// If the API call fails, the expression lists come from the preference
						// cache.
						loadLocalEomoji();
					}
				});
	}
	@Override
	public void onVolumeChange(int volumeNum) {
		// Volume reports are copied into a Message so mVolumeHandler updates the icon on the main
		// thread, where it was created in onCreate.
		if (isGetVoiceRun) {
			Message msg = new Message();
			msg.what = 0x1111;
			Bundle bundle = new Bundle();
			bundle.putInt("volume", volumeNum);
			msg.setData(bundle);
			mVolumeHandler.sendMessage(msg);
		}

	}

	private VolumeHandler mVolumeHandler;

	/**
	 * Receives the Matrix built from "s_zoom_in_out" broadcasts; its body is empty in this class.
	 */
	public void updateView(Matrix matrix){}

	class VolumeHandler extends Handler {
		private int volumeNum;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1111:
				if (isGetVoiceRun) {
					volumeNum = msg.getData().getInt("volume");
					// Maps the volume to twelve icons in steps of about 21: up to 23 gives level
					// 2, 24–44 level 3, and so on, with anything above 212 giving level 12. A
					// volume of 100 falls in 87–107 and shows volume_level_6.
					if (volumeNum <= 23) {
						btn_mute.setImageResource(R.drawable.volume_level_2);
					} else if (volumeNum > 23 && volumeNum <= 44) {
						btn_mute.setImageResource(R.drawable.volume_level_3);
					} else if (volumeNum > 44 && volumeNum <= 65) {
						btn_mute.setImageResource(R.drawable.volume_level_4);
					} else if (volumeNum > 65 && volumeNum <= 86) {
						btn_mute.setImageResource(R.drawable.volume_level_5);
					} else if (volumeNum > 86 && volumeNum <= 107) {
						btn_mute.setImageResource(R.drawable.volume_level_6);
					} else if (volumeNum > 107 && volumeNum <= 128) {
						btn_mute.setImageResource(R.drawable.volume_level_7);
					} else if (volumeNum > 128 && volumeNum <= 149) {
						btn_mute.setImageResource(R.drawable.volume_level_8);
					} else if (volumeNum > 149 && volumeNum <= 170) {
						btn_mute.setImageResource(R.drawable.volume_level_9);
					} else if (volumeNum > 170 && volumeNum <= 191) {
						btn_mute.setImageResource(R.drawable.volume_level_10);
					} else if (volumeNum > 191 && volumeNum <= 212) {
						btn_mute.setImageResource(R.drawable.volume_level_11);
					} else if (volumeNum > 212) {
						btn_mute.setImageResource(R.drawable.volume_level_12);
					}
				} else if (!isDestroyed()) {// 已关闭的教室不再改动语音引擎的静音
					isMenu = true;
					setMenu(isMenu);
				}
				break;

			default:
				break;
			}
		}
	}
	Timer time = null;
	TimerTask task = null;
	
    /**
     * Seconds left in the resume countdown. The dialog text shows it, and it is reset to 5
     * whenever the countdown stops.
     */
    int countZeroNum = 5;
	private final int COUNT_ZERO = 0x0001;
	YMDialog dialog = null;
	
	private void statrTimer(){
		// Starts only if no countdown is running; the first tick comes after one second, and then
		// one tick comes every second.
		if (time == null && task == null) {
			time = new Timer();
			task = new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(COUNT_ZERO);
				}
			};
			time.schedule(task, 1000, 1000);
		}
	}
	
	private void initDialog(){
		dialog = new YMDialog(this);
	}
	
	private void dismissDialog(){
		// Dismisses the dialog and clears the field, so callers call initDialog again before
		// reusing it.
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	private void initClass(){
		// Resets the classroom for a fresh start. It closes the dialog, restarts the lesson and
		// clears the boards, then sends "anew_aut" to renew authorisation. It also selects the
		// pointer, unmutes the microphone and turns the rubber off.
		dismissDialog();
		mSendBroadcast("a_start_mute_lesson", "");
		mSendBroadcast("a_clearLocalBoards", "");
		mSendBroadcast("a_authorize", "anew_aut");
		setPointer(true);
		isMenu = false;
		setMenu(isMenu);
		rubber_tv.setBackgroundResource(R.drawable.class_rubber_off);
		isRubber = false;
	}
}
