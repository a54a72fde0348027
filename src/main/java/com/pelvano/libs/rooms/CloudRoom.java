/*
 * Runs one whiteboard classroom session: an ordered list of CloudBoard pages with a 1-based
 * current page, each account's pen colour and write permission, and the link to the shared
 * messager from BaseIMFactory. A live room comes from createCloudRoom, which ends the previous
 * static room before building a new one that connects to the messager. setCanvas must be called
 * before startLesson or wait4StartLesson, because both read the canvas touch layer. Incoming
 * messages go to handingMessager during the handshake and to teachingMessager once teaching
 * starts. Page methods named Local also send a sync message, while those named Remote apply the
 * partner's change without sending; replay rooms from createReplayRoom never connect.
 */
package com.pelvano.libs.rooms;

import android.content.Context;
import android.graphics.Color;

import com.pelvano.library.model.enums.ImCommandEnums;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.Log;
import com.pelvano.libs.android.EventOne;
import com.pelvano.libs.android.Events;
import com.pelvano.libs.android.Exceptions;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.business.TeacherVisitPath;
import com.pelvano.libs.business.TeacherWebQuery;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.draws.ICanvas;
import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.IFrameDrawer;
import com.pelvano.libs.draws.ILayer;
import com.pelvano.libs.draws.shapes.EraseShapeBuilder;
import com.pelvano.libs.draws.shapes.ImageShape;
import com.pelvano.libs.draws.shapes.PathShapeBuilder;
import com.pelvano.libs.draws.shapes.PointerShapeBuilder;
import com.pelvano.libs.draws.touchers.EmptyToucher;
import com.pelvano.libs.draws.touchers.PageScroller;
import com.pelvano.libs.draws.touchers.ScreenCutter;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.im.model.domain.UserMessageInfo;
import com.pelvano.libs.rooms.messagers.CloudMessager20150512;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * CloudRoom 云教室
 */
public class CloudRoom implements IFrameDrawer {

	// ~ CLASSMETHODS -----------------------------------------------

	public static CloudRoom _room;

	public static boolean isEnterRoom = false;

	public Boolean isAuthPage = false;

	/**
	 * Static, so it is shared by all rooms: startLesson sets it true and wait4StartLesson sets it
	 * false, and it keeps whichever value was set last.
	 */
	public static boolean isTeacher;

	/**
	 * Synchronized on the class, so only one room is created at a time. An existing room is ended
	 * with isLessonFinish=false, which sends an exit and stops the socket, before the new room's
	 * constructor re-initialises the messager.
	 */
	public static synchronized CloudRoom createCloudRoom(Context context, ICallback<String> onSucc, ICallback<String> onFail, int lessonId, String toUserName, LessonData.ClassUserInfo classUserInfo, LessonData lessonData) {
		if (_room != null) {
			_room.endLesson(context, false);
		}
		_room = new CloudRoom(context, onSucc, onFail, lessonId, toUserName, classUserInfo, lessonData);
		return _room;
	}

	// ~ INSTANCE -----------------------------------------------

	private Context context;

	private ICallback<String> onFail;

	private ICallback<String> onSucc;

	private ICanvas _canvas;

	private ImageUploader _imageUploader;

	private ImageDownloader _imageDownloader;

	private ImageCache imageCache;

	/**
	 * Pages in display order; list index i is page i+1 of currentBoardPageIndex. Both constructors
	 * add one page, and the remove methods refuse to drop the last one, so getCurrentBoard always
	 * has a page to return.
	 */
	private final ArrayList<CloudBoard> boardPages = new ArrayList<CloudBoard>();

	/**
	 * These touchers and shape builders are public per-room tools; each constructor binds the
	 * builders to this room before use.
	 */
	public final EmptyToucher EMPTY = new EmptyToucher();

	public final EraseShapeBuilder ERASE_SHAPE_BUILDER = new EraseShapeBuilder();

	public final PathShapeBuilder PATH_SHAPE_BUILDER = new PathShapeBuilder();

	public final PointerShapeBuilder POINTER_SHAPE_BUILDER = new PointerShapeBuilder();

	public final PageScroller PAGE_SCROLLER = new PageScroller();

	public final ScreenCutter SCREEN_CUTTER = new ScreenCutter();

	private boolean isPartnerEntering = false;

	/**
	 * Makes the two start methods run once; changeIsRunning clears it so a start can run again.
	 */
	private boolean isRunning = false;
	public boolean isExited = false;
	private boolean enable;

	/**
	 * Fallback pen colour: the last colour stored through setRemoteColor or found by
	 * getRemoteColor, returned for accounts with no entry in map_color.
	 */
	private int remoteColor = Color.BLUE;
	// A 端的资料
	public LessonData.ClassUserInfo classUserInfo_A;

	// 握手阶段的消息处理器
	public CloudMessager20150512.HandingMessager handingMessager;
	// 上课阶段的消息处理器
	public CloudMessager20150512.TeachingMessager teachingMessager;

	// 键为用户账号，值为写权限
	private HashMap<String, Boolean> remoteEnable_Map = new HashMap<String, Boolean>();

	// 键为用户账号，值为画笔颜色
	private final HashMap<String, Integer> map_color = new HashMap<String, Integer>();

	public int noLoginNum;
	/**
	 * 课程暂停了
	 */
	public final EventOne<String> eventLessonPausing = new EventOne<String>();

	/**
	 * 后台裁剪全屏画笔图片完成
	 */
	public final EventOne<Object> eventCutBackgroundImageDone = new EventOne<Object>();

	/**
	 * 应用程序打印
	 */
	public final EventOne<String> eventAppPrint = new EventOne<String>();

	/**
	 * 收到错误输入
	 */
	public final EventOne<String> eventInputFaultAppPrint = new EventOne<String>();

	/**
	 * 对方已经进入
	 */
	public final Events<String[]> eventPartnerEntering = new Events<String[]>();
	/**
	 * 录像中，对方启动了无声课程
	 */
	public final Events<Object> eventPartnerStartMuteLesson = new Events<Object>();
	/**
	 * 对方设置写权限
	 */
	public final EventOne<LessonData.ClassUserInfo> eventPartnerSetEnable = new EventOne<LessonData.ClassUserInfo>();

	/**
	 * 对方退出
	 */
	public final EventOne<LessonData.ClassUserInfo> eventPartnerExt = new EventOne<LessonData.ClassUserInfo>();

	/**
	 * 对方重连
	 */
	public final EventOne<LessonData.ClassUserInfo> reconnectPartnerExt = new EventOne<LessonData.ClassUserInfo>();

	/**
	 * 收到对方表情
	 */
	public final Events<Object> eventProcessMessageExpression = new Events<Object>();

	/**
	 * 收到对方发来的翻页请求
	 */
	public final Events<Object> eventPartnerPageRequest = new Events<Object>();

	/**
	 * 公共回调
	 */
	public final Events<Object> eventPublicCallback = new Events<Object>();

	/**
	 * Busy flag: while true, getLessonDocs prints a notice and returns null instead of fetching.
	 * endLesson leaves it true, so an ended room never fetches again.
	 */
	private boolean isLoadingLessonDocs = false;

	/**
	 * 课程资料列表
	 */
	private LessonDoc[] lessonDocs = null;

	/**
	 * Holds the second ';'-separated field of the last replayed line that has one, parsed by
	 * getStringToLong (0 when it is not a number).
	 */
	public long lastLineTime;
	/**
	 * 课程号
	 */
	public int lessonId;

	/**
	 * 当前会话的用户账号
	 */
	public final String fromUserName;

	/**
	 * 当前会话的用户密码
	 */
	public final String fromUserPassword;
	/**
	 * 对方会话的用户账号
	 */
	public final String toUserName;

	/**
	 * 当前用户标题
	 */
	public final String fromUserNameTitle;

	/**
	 * 当前用户头像
	 */
	public final String fromUserHeadPicture;

	/**
	 * 当前黑板页的索引（从1开始）
	 */
	private int currentBoardPageIndex = -1;

	/**
	 * 课程资料
	 */
	private final LessonData lessonData;

	/**
	 * 当前用户信息
	 */
	public final LessonData.ClassUserInfo classUserInfo;

	/**
	 * 是否正在回放文本记录
	 */
	private boolean isReadText;



	/**
	 * Extra message lines that downloadTxt replays after the downloaded record.
	 */
	public List<String> list_cacher_data = new ArrayList<String>();

	// ~ CONSTRUCTORS -----------------------------------------------

	private HashMap<String, LessonData.ClassUserInfo> classUser_map;

	/**
	 * Returns null for an account that is not in the lesson.
	 */
	public LessonData.ClassUserInfo getClassUserinfo(String key) {

		if (getClassUserMap().containsKey(key)) {
			return getClassUserMap().get(key);
		}
		return null;
	}

	/**
	 * Built lazily on first use and keyed by mobileNo: the teacher is added first, then every
	 * student, so a student with the teacher's number replaces the teacher's entry. It reads
	 * lessonData, which is null in a replay room.
	 */
	public HashMap<String, LessonData.ClassUserInfo> getClassUserMap() {

		if (classUser_map == null) {
			classUser_map = new HashMap<String, LessonData.ClassUserInfo>();
			classUser_map.put(lessonData.getTeacherInfo().mobileNo, lessonData.getTeacherInfo());
			for (LessonData.ClassUserInfo userInfo : lessonData.getStudentList()) {
				classUser_map.put(userInfo.mobileNo, userInfo);

			}
		}

		return classUser_map;
	}

	/**
	 * The last initMessager argument is true here and false in the constructor. Both handlers are
	 * rebound to the messager the factory now returns, and input goes straight to teachingMessager
	 * because a reconnect happens during teaching, not during the handshake.
	 */
	public void ReconnectYiMiMessage() {
		// 重新连接云服务器
		BaseIMFactory.getInstance().initMessager(context, onSucc, onFail, this.fromUserName, this.fromUserPassword, this.lessonId, true);
		handingMessager.setBaseMessager(BaseIMFactory.getInstance().getMessager());
		teachingMessager.setBaseMessager(BaseIMFactory.getInstance().getMessager());
		// 重连后由teachingMessager处理消息
		BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(teachingMessager);
	}

	/**
	 * classUserInfo must be non-null, since the account, password, name and picture are copied
	 * from it. Both handlers are built on the same messager instance that initMessager has just
	 * set up.
	 */
	private CloudRoom(Context context, ICallback<String> onSucc, ICallback<String> onFail, int lessonId, String toUserName, LessonData.ClassUserInfo classUserInfo, LessonData lessonData) {

		Log.e("CloudRoom", "info>>>>>>" + classUserInfo);
		this.classUserInfo = classUserInfo;

		this.lessonData = lessonData;

		this.context = context;
		this.onFail = onFail;
		this.onSucc = onSucc;

		this.lessonId = lessonId;

		this.fromUserName = this.classUserInfo.mobileNo;
		this.fromUserPassword = this.classUserInfo.password;
		this.toUserName = toUserName;
		this.fromUserNameTitle = this.classUserInfo.realName;
		this.fromUserHeadPicture = this.classUserInfo.headPicture;

		// 连接云服务器
		BaseIMFactory.getInstance().initMessager(context, onSucc, onFail, this.fromUserName, this.fromUserPassword, lessonId, false);

		// 消息发送消息接收初始化
		handingMessager = new CloudMessager20150512.HandingMessager(BaseIMFactory.getInstance().getMessager(), this);
		teachingMessager = new CloudMessager20150512.TeachingMessager(BaseIMFactory.getInstance().getMessager(), this);

		this.PATH_SHAPE_BUILDER.setRoom(this);
		this.PATH_SHAPE_BUILDER.setFontSize(4);
		this.ERASE_SHAPE_BUILDER.setRoom(this);
		// The eraser is ten times the pen width: 4 * 10 = 40.
		this.ERASE_SHAPE_BUILDER.setFontSize(this.PATH_SHAPE_BUILDER.getFontSize() * 10);
		this.SCREEN_CUTTER.setRoom(this, this.classUserInfo.id);
		this.PAGE_SCROLLER.setRoom(this);
		this.initPointer();

		this.noLoginNum = 2;
		// Inserting at position 0 into the empty list and showing it makes page 1 of 1 current, so
		// getCurrentBoard works before any canvas is set.
		this.addRemoteBoardPage(0);
	}

	// ~ METHODS -----------------------------------------------
	// + 属性访问器 ----------------------------------------

	/** 获取画布 */
	public ICanvas getCanvas() {
		return this._canvas;
	}

	/** 设置画布 */
	public void setCanvas(ICanvas canvas) {
		// A null canvas only drops the reference. Otherwise the page-number drawer, the messager,
		// the uploader and the downloader are registered, touch input is turned off, and the
		// current page's layers are loaded and drawn.
		if (canvas == null) {
			this._canvas = null;
		} else {
			this._canvas = canvas;

			// 绘制页码
			canvas.addFrameDrawer(this);

			// 设置师生交互处理器
			canvas.addFrameDrawer(BaseIMFactory.getInstance().getMessager());

			// 设置图片上传
			canvas.addFrameDrawer(this.getImageUploader());

			// 设置图片下载
			canvas.addFrameDrawer(this.getImageDownloader());

			// 默认：无触摸操作
			canvas.setToucher(this.EMPTY);

			// 加载当前黑板的图层数据
			canvas.setLayersData(this.getCurrentBoard().getLayersData());

			canvas.redraw(true);
		}
	}

	/**
	 * Any other name, including null, gives black, because the literal's equals returns false for
	 * null.
	 */
	public int getTypeColor(String type) {
		if ("red".equals(type)) {
			return Color.RED;
		} else if ("blue".equals(type)) {
			return Color.BLUE;
		} else if ("green".equals(type)) {
			return Color.GREEN;
		} else {
			return Color.BLACK;
		}
	}

	/**
	 * Created on first use and kept for the life of the room.
	 */
	public ImageUploader getImageUploader() {
		if (this._imageUploader == null) {
			this._imageUploader = new ImageUploader(this);
		}
		return this._imageUploader;
	}

	private void initPointer() {
		this.POINTER_SHAPE_BUILDER.setRoom(this);
	}

	// ~ METHODS -----------------------------------------------
	// + 自定义方法 ----------------------------------------

	/**
	 * 获取图片缓存器
	 */
	public ImageCache getImageCache() {
		return this.imageCache;
	}

	/**
	 * 初始化课程缓存目录与图片缓存器
	 */
	private void initLesson(String yimiCacheDir, int width, int height) {
		// Adds a separator when one is missing, e.g. "/cache" with lessonId 12 gives
		// "/cache/yimi_lessons/12/". An existing directory is reused.
		if (!yimiCacheDir.endsWith("/") && !yimiCacheDir.endsWith("\\")) {
			yimiCacheDir = new StringBuilder(yimiCacheDir).append("/").toString();
		}
		String dir = (new StringBuilder(yimiCacheDir).append("yimi_lessons/").append(this.lessonId).append("/")).toString();
		File file = new File(dir);

		if (!file.exists()) {
			if (!file.mkdirs()) {
				// Fails the start when the directory can neither be found nor created.
				throw Exceptions.newInstance("创建缓存目录失败：" + dir);
			}
		}

		// 初始化图片缓存对象
		this.imageCache = new ImageCache(dir, this);
	}

	/** 启动 */
	public void startLesson(final String yimiCacheDir) {
		// Teacher side. The flag is set before the duplicate check, so a repeated call still sets
		// it. The canvas must already be set, because its touch layer is read below.
		CloudRoom.isTeacher = true;
		synchronized (this) {
			// 防止开始多次
			if (this.isRunning) {
				Log.i("yimi.libs", "[课程]" + this.lessonId + " 已经开始握手，请勿重复调用!");
				return;
			}

			// 初始化图片缓存对象
			this.initLesson(yimiCacheDir, this.getCanvas().getTouchLayer().getWidth(), this.getCanvas().getTouchLayer().getHeight());

			// 开始启动
			this.isRunning = true;

			this.isPartnerEntering = false;
		}

		// 记录用户进入
		this.eventPartnerEntering.add(new IEventListener<String[]>() {
			@Override
			public void onEventOccur(Object sender, String[] userAndHeadPic) {
				if (isPartnerEntering) {
					Log.i("yimi.libs", "对方重复告知其在线，忽略。");
				} else {
					synchronized (this) {
						isPartnerEntering = true;
					}
					Log.i("yimi.libs", "<<<<<<eventPartnerEntering<<<<<<<<<< 对方已经进入，可以开始呼叫进行上课 >>>>>>>>>>>>>>>>");
					// 拉取资料
					isLoadingLessonDocs = true;

					try {
						// On a JSON error lessonDocs keeps its previous value, and the busy flag
						// is cleared either way.
						lessonDocs = TeacherWebQuery.getLessonDocs(classUserInfo.id, lessonId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isLoadingLessonDocs = false;
				}
			}
		});

		// 启动消息收发
		BaseIMFactory.getInstance().getMessager().start();

		// 开始
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("yimi.libs", "开始握手[课程]" + lessonId + "...");

				BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(handingMessager);

				// 发送握手消息
				handingMessager.sendEntering();
			}
		});
		// The handshake runs on its own thread, so startLesson returns without waiting for the
		// entering message to be sent.
		t.start();
	}

	// 无声课程
	public void startMuteLesson() {

		// The room switches to teachingMessager straight after sending, without waiting for any
		// reply.
		this.handingMessager.sendStartMuteLesson();
		BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(teachingMessager);
	}

	/** 等待启动、没喊我是不会启动的 */
	public void wait4StartLesson(String yimiCacheDir) {
		// Student or recorder side. The listener is switched to handingMessager before the
		// duplicate check, so a repeated call still rebinds it; the canvas must already be set.
		CloudRoom.isTeacher = false;
		this.changeMessageListener();
		synchronized (this) {
			// 防止开始多次
			if (this.isRunning) {
				Log.i("yimi.libs", "[课程]" + this.lessonId + " 已经开始握手，请勿重复调用!");
				return;
			}

			// 初始化图片缓存对象
			this.initLesson(yimiCacheDir, this.getCanvas().getTouchLayer().getWidth(), this.getCanvas().getTouchLayer().getHeight());

			// 开始启动
			this.isRunning = true;

			this.isPartnerEntering = false;
		}

		// 记录用户进入
		this.eventPartnerEntering.add(new IEventListener<String[]>() {
			@Override
			public void onEventOccur(Object sender, String[] userAndHeadPic) {
				Log.i("yimi.libs", "<<<<<<<<<<<<<<<< 对方疑似已经进入，等待对方呼叫进行上课 >>>>>>>>>>>>>>>>");
				if (classUserInfo.type != null) {
					// Only a user whose type equals ImCommandEnums.A's name answers with
					// sendBothEntering and marks the partner as present; for other users this
					// listener only logs.
					if (ImCommandEnums.A.name().equals(classUserInfo.type)) {
						// 录屏端通知双方已进入
						handingMessager.sendBothEntering();
						isPartnerEntering = true;
					}
				}
			}
		});

		// 录屏时，接收老师上课成功之后，开始上课同步信息

		this.eventPartnerStartMuteLesson.add(new IEventListener<Object>() {
			public void onEventOccur(Object source, Object token) {
				Log.i("yimi.libs", "<<<<<<<<<<<<<<<< 启用无声课程，开始正式上课 >>>>>>>>>>>>>>>>");
				// When the partner starts a mute lesson, incoming messages move from the handshake
				// handler to teachingMessager.
				BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(teachingMessager);
			}

		});

		// 启动消息收发
		BaseIMFactory.getInstance().getMessager().start();

	}

	// 改变课程初始化状态
	public void changeIsRunning() {

		// Resets the flag so startLesson or wait4StartLesson can run again.
		this.isRunning = false;
	}

	public void changeMessageListener() {
		BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(handingMessager);
	}

	public void changeTeacherMessageListener() {
		BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(teachingMessager);
	}

	public ImageDownloader getImageDownloader() {
		if (this._imageDownloader == null) {
			this._imageDownloader = new ImageDownloader(this);
		}
		return this._imageDownloader;
	}

	// 退出发送消息
	public void stopSocket() {
		// The exit notice goes out with sendNow after isStopSocket is set, and then the messager
		// is ended.
		BaseMessager.YMessage m = new BaseMessager.YMessage(null, this.fromUserName, "SYSTEM:EXIT");
		BaseIMFactory.getInstance().getMessager().isStopSocket = true;
		BaseIMFactory.getInstance().getMessager().sendNow(m);
		BaseIMFactory.getInstance().getMessager().end();
	}

	/** 结束课程 */
	public void endLesson(Context context, boolean isLessonFinish) {
		// Repeated calls return here. Note that createCloudRoom depends on this method, not on the
		// caller, to tell the partner the room has closed.
		if (this.isExited) {
			Log.i("yimi.libs", "[课程]" + this.lessonId + " 已退出，请勿重复调用!");
			return;
		}

		synchronized (this) {
			this.isExited = true;
			this.isPartnerEntering = false;
		}

		// 停止所有服务
		Log.i("yimi.libs", "正在退出云教室[课程]" + this.lessonId + "...");

		// 正式告知对方我已经退出
		if (isLessonFinish) {
			// A finished lesson sends only the finish notice. Otherwise an exit notice is sent and
			// stopSocket also sends SYSTEM:EXIT and ends the messager.
			this.teachingMessager.sendFinish();
		} else {
			this.teachingMessager.sendExt();
			this.stopSocket();
		}
		// 其他暂停动作
		BaseIMFactory.getInstance().getMessager().isStopSocket = true;
		BaseIMFactory.getInstance().getMessager().end();
		// Left true, so getLessonDocs on this ended room returns null instead of fetching.
		this.isLoadingLessonDocs = true;

		this.getImageDownloader().reset();

		Log.i("yimi.libs", "<<<<<<<<<<<<<<<< 退出云教室[课程]" + this.lessonId + "完成 >>>>>>>>>>>>>>>>");

		// _room is cleared only when it is this room. createCloudRoom ends the old room while
		// _room still points to it and assigns the new room afterwards. destroy then needs a
		// canvas.
		if (this.equals(_room)) {
			_room = null;
		}
		this.destroy();
	}

	// 设置本地及各成员的画笔颜色
	public void setLocalColor(int color) {
		// Every student's colour name is stored by account through getTypeColor. The last student
		// of type "A" is kept as classUserInfo_A.
		for (LessonData.ClassUserInfo userInfo : this.lessonData.getStudentList()) {
			if ("A".equals(userInfo.type)) {
				this.classUserInfo_A = userInfo;
			}
			Log.i("dyc", "设置远程老师的颜色:" + this.getTypeColor(userInfo.color));
			this.setRemoteColor(this.getTypeColor(userInfo.color), userInfo.mobileNo);
		}

		// Only a "T" user uses the colour passed in and stores it under its own account. An "A"
		// user always draws blue and anyone else green, whatever the argument.
		if ("T".equals(this.classUserInfo.type)) {
			this.PATH_SHAPE_BUILDER.setColor(color);
			this.setRemoteColor(color, this.classUserInfo.mobileNo);
			// 发送给对方
			this.teachingMessager.sendLocalColor(color);
		} else {
			if ("A".equals(this.classUserInfo.type)) {
				this.PATH_SHAPE_BUILDER.setColor(Color.BLUE);
				this.teachingMessager.sendLocalColor(Color.BLUE);

			} else {
				this.PATH_SHAPE_BUILDER.setColor(Color.GREEN);
				this.teachingMessager.sendLocalColor(Color.GREEN);
			}
		}
	}

	/**
	 * 获取当前颜色
	 */
	public int getLocalColor() {
		return this.PATH_SHAPE_BUILDER.getColor();
	}

	// 本地设置远程的画笔
	public void setRemoteColor(int color) {
		this.remoteColor = color;

	}

	/**
	 * Stores the colour for the account and also makes it the fallback for unknown accounts.
	 */
	public void setRemoteColor(int color, String no) {
		this.map_color.put(no, color);
		this.remoteColor = color;
	}

	/**
	 * A lookup of a known account also changes the fallback. For example, after a lookup of an
	 * account set to red, an unknown account also returns red.
	 */
	public int getRemoteColor(String remoteNo) {
		if (this.map_color.containsKey(remoteNo)) {
			this.remoteColor = this.map_color.get(remoteNo);
		}
		return this.remoteColor;
	}

	// 设置自己的写权限
	public void setLocalEnable(boolean enable) {
		this.enable = enable;
	}

	// 获取自己的写权限
	public boolean getLocalEnable() {
		return this.enable;
	}

	// 设置远程用户的写权限
	public void setRemoteEnable(boolean enable, String remoteNo) {
		// A null or empty account is ignored. Otherwise the permission is recorded and sent to
		// that account through sendAuth.
		if (("").equals(remoteNo) || remoteNo == null) {
			return;
		}
		// 将所设置的写权限存于map中
		this.remoteEnable_Map.put(remoteNo, enable);
		// 通知对方
		this.teachingMessager.sendAuth(enable, remoteNo);
	}

	// 取消远程用户的写权限（不通知对方）
	public void setRemoteEnable(String remoteNo) {
		// Revokes without sending anything, for applying a change that came from elsewhere.
		if (("").equals(remoteNo) || remoteNo == null) {
			return;
		}
		this.remoteEnable_Map.put(remoteNo, false);
	}

	// 从map中获取远程用户的写权限
	public boolean getRemoteEnable(String remoteNo) {
		// A null, empty or unrecorded account has no write permission.
		if (("").equals(remoteNo) || remoteNo == null) {
			return false;
		}
		if (this.remoteEnable_Map.containsKey(remoteNo)) {
			return this.remoteEnable_Map.get(remoteNo);
		}
		return false;
	}

	// 绘制页码
	@Override
	public void drawFrame(IFrame f) {
		// Draws "current - total", e.g. "2 - 5", centred horizontally 20 px above the bottom edge
		// at size 35.
		f.drawText("" + this.currentBoardPageIndex + " - " + this.boardPages.size(), f.getWidth() / 2, f.getHeight() - 20, 35, Color.GRAY);
	}

	public LessonDoc[] getLessonDocs() {

		// Each call that is not blocked refetches the list synchronously, so setLessonDoc, which
		// calls this twice, fetches twice. On any exception the previous list is kept.
		if (this.isLoadingLessonDocs) {
			this.eventAppPrint.fire(this, "正在加载课件，请稍后");
			return null;
		}

		// 重新加载课件列表
		this.isLoadingLessonDocs = true;
		this.eventAppPrint.fire(this, "正在重新加载课件，请稍后");
		try {
			this.lessonDocs = TeacherWebQuery.getLessonDocs(this.classUserInfo.id, this.lessonId);
		} catch (final Exception ex) {
			// 加载失败时保留原有课件列表
		}

		this.isLoadingLessonDocs = false;
		return this.lessonDocs;
	}

	// 拼接图片url
	private String setDocIdUrl(String docId) {
		// The courseware URL carries this user's id and one child document id as query parameters.
		return TeacherVisitPath.GET_COURSEWARE + "?userId=" + this.classUserInfo.id + "&docId=" + docId;
	}

	/**
	 * 设置课程全屏背景页
	 * 
	 * @param docId
	 *            课件编号(LessonDoc::docId)
	 */
	public void setLessonDoc(int docId) {

		// Finds the document whose docId matches, turns each child document id into a URL and
		// stores the URLs on it. A missing document or an empty image list stops here with a
		// notice.
		LessonDoc lessonDoc = null;

		if (this.getLessonDocs() != null) {
			for (LessonDoc itemDoc : this.getLessonDocs()) {
				if (itemDoc.docId == docId) {
					// 拼接url

					String imgurl[] = new String[itemDoc.childDocs.size()];
					for (int i = 0; i < itemDoc.childDocs.size(); i++) {

						imgurl[i] = setDocIdUrl(itemDoc.childDocs.get(i));
					}
					lessonDoc = itemDoc;
					lessonDoc.setImages(imgurl);
					break;
				}
			}
		}

		// 发送资料
		if (lessonDoc == null || lessonDoc.images == null || lessonDoc.images.length <= 0) {
			this.eventAppPrint.fire(this, new StringBuilder("指定课件为空：[课件编号]").append(docId).toString());
			return;
		}

		// 分包发送图片地址
		int toBoardPageIndex = this.boardPages.size();
		// pageSize is always the number of images left, so the loop sends every image in one
		// packet. For example, with 3 existing pages and 4 images, one send starts at page
		// position 3.
		for (int index = 0, pageSize = 0; index < lessonDoc.images.length; index += pageSize) {
			pageSize = lessonDoc.images.length - index;
			String images[] = new String[pageSize];
			for (int i = 0; i < pageSize; i++) {
				images[i] = lessonDoc.images[i + index];
			}

			// 发送
			this.teachingMessager.sendFullscreenImages(toBoardPageIndex, images);

			// 每一个单独的包都要指定页码，这样在数据同步时才能找到唯一的页面
			toBoardPageIndex += pageSize;
		}

		// 新课件页的起始位置
		toBoardPageIndex = this.boardPages.size();

		// 准备下载
		this.getImageDownloader().reset();

		// Each image becomes a new page holding one ImageShape, added without notice because the
		// partner builds its own pages from the fullscreen message. The page listens for its
		// download finishing.
		for (String url : lessonDoc.images) {
			CloudBoard board = new CloudBoard(this, this.teachingMessager);
			ImageShape shape = new ImageShape(this, url, "正在加载图片...", null);

			Log.i("yimi.libs", new StringBuilder("下载[图片]").append(url).toString());
			this.getImageDownloader().eventDownloadFinished.add(board);
			this.getImageDownloader().add(shape);
			board.addLocalWithoutNotice(shape);
			this.boardPages.add(board);
		}
		// Redraws the canvas each time an image finishes downloading.
		this.getImageDownloader().eventDownloadFinished.add(new IEventListener<ImageShape>() {

			@Override
			public void onEventOccur(Object sender, ImageShape context) {
				getCanvas().redraw(true);

			}
		});

		// 开始下载
		this.getImageDownloader().start();
		// 切换至新课件的首页
		this.setLocalBoardIndex(toBoardPageIndex + 1);

		this.getCanvas().redraw(true);
	}

	public void sendReject() {
		this.teachingMessager.sendReject();
	}

	/** 设置指定索引黑板页 */
	public void setLocalBoardIndex(int index) {
		// Clamps to 1..size, loads that page into the canvas (which must be set) and sends the
		// 0-based index to the partner.
		if (index < 1) {
			index = 1;
		} else if (index > this.boardPages.size()) {
			index = this.boardPages.size();
		}

		this.currentBoardPageIndex = index;
		this.getCanvas().setLayersData(this.getCurrentBoard().getLayersData());
		this.teachingMessager.sendMove2Board(this.currentBoardPageIndex - 1);
	}

	// 设置是否上传图片
	public void setUploadPic(boolean isUploadPic) {
		ApplicationCache.isUploadPic = isUploadPic;
	}

	/**
	 * Turns the partner's 0-based index into a 1-based page. With 5 pages, 2 becomes 3, 4 becomes
	 * 5, and 9 or -1 become 5 or 1. Nothing is sent, and a missing canvas is tolerated.
	 */
	public void setRemoteBoardIndex(int index) {
		if (index <= 0) {
			index = 1;
		} else if (index < this.boardPages.size() - 1) {
			index = index + 1;
		} else {
			index = this.boardPages.size();
		}

		this.currentBoardPageIndex = index;
		if (this.getCanvas() != null) {
			this.getCanvas().setLayersData(this.getCurrentBoard().getLayersData());
		}
	}

	/** 清空本地和所有黑板层 */
	public void clearLocalBoards() {
		// Clears locally first, then tells the partner to clear too.
		this.clearRemoteBoards();
		this.teachingMessager.sendClearBoards();
	}

	/** 清空黑板（不通知对方） */
	public void clearRemoteBoards() {
		// Leaves a single blank page as page 1. Unlike clearPages, it needs a canvas.
		this.boardPages.clear();
		this.boardPages.add(new CloudBoard(this, this.teachingMessager));

		this.currentBoardPageIndex = 1;

		this.getCanvas().setLayersData(this.getCurrentBoard().getLayersData());
	}

	/** 获取当前黑板索引 */
	public int getCurrentBoardIndex() {
		return this.currentBoardPageIndex;
	}

	/** 获取黑板总页数 */
	public int getTotalBoardSize() {
		return this.boardPages.size();
	}

	/** 获取当前黑板对象 */
	public CloudBoard getCurrentBoard() {
		// currentBoardPageIndex is 1-based and is -1 until a constructor sets it.
		return this.boardPages.get(this.currentBoardPageIndex - 1);
	}

	public Context getContext() {
		return this.context;
	}

	/** 在当前页之后添加一页黑板，并同步给对方 */
	public void addLocalBoardPage() {
		// Inserts at list position equal to the current 1-based page, which is right after it. For
		// example, on page 2 of 3 the new page becomes page 3 of 4, and the same position is sent.
		this.boardPages.add(this.getCurrentBoardIndex(), new CloudBoard(this, this.teachingMessager));

		// 统一管理
		this.teachingMessager.sendAddBoard(this.getCurrentBoardIndex());

		this.setLocalBoardIndex(this.getCurrentBoardIndex() + 1);
	}

	/** 添加黑板层页面 */
	public void addRemoteBoardPage(int currentPageIndex) {
		// Inserts at the partner's 0-based position and shows it. For example, position 2 in a
		// list that now has 4 pages becomes page 3.
		this.boardPages.add(currentPageIndex, new CloudBoard(this, this.teachingMessager));
		this.setRemoteBoardIndex(currentPageIndex);
	}

	/** 移除当前黑板 */
	public void removeLocalBoardPage() {
		// The page that moves into the removed slot becomes current, or the new last page is
		// shown. For example, removing page 3 of 3 leaves page 2 of 2.
		if (this.boardPages.size() == 1) {
			this.eventAppPrint.fire(this, "当前只有一页，无法删除");
		} else {
			this.boardPages.remove(this.currentBoardPageIndex - 1);
			this.teachingMessager.sendRemoveBoard(this.currentBoardPageIndex - 1);
			this.setLocalBoardIndex(this.currentBoardPageIndex);
		}
	}

	/** 移除指定索引黑板 */
	public void removeRemoteBoardPage(int currentPageIndex) {
		if (this.boardPages.size() == 1) {
			this.eventAppPrint.fire(this, "远程同步命令错误：" + "当前只有一页，无法删除");
		} else {
			// A position at or beyond the end is ignored without a notice. After a removal, the
			// page now at that position is shown.
			if (currentPageIndex < this.boardPages.size()) {
				this.boardPages.remove(currentPageIndex);
				this.setRemoteBoardIndex(currentPageIndex);
			}
		}
	}

	/** 上一页 */
	public void setPreBoardPage() {
		// Stays on the first page with a notice instead of moving below 1.
		if (this.currentBoardPageIndex <= 1) {
			this.eventAppPrint.fire(this, "已是首页");
		} else {
			this.setLocalBoardIndex(this.currentBoardPageIndex - 1);
		}
	}

	/** 下一页 */
	public void setNextBoardPage() {
		// Stays on the last page with a notice instead of moving past the end.
		if (this.currentBoardPageIndex >= this.boardPages.size()) {
			this.eventAppPrint.fire(this, "已是末页");
		} else {
			this.setLocalBoardIndex(this.currentBoardPageIndex + 1);
		}
	}

	/**
	 * Destroys every layer of the current canvas, which must be set.
	 */
	private void destroy() {
		for (ILayer l : this.getCanvas().getLayers()) {
			l.destroy();
		}
	}

	/**
	 * 获取是否正在回放文本记录
	 */
	public boolean isReadText() {
		return this.isReadText;
	}

	/**
	 * 设置是否正在回放文本记录
	 * 
	 * @param isReadText
	 */
	public void setReadText(boolean isReadText) {
		this.isReadText = isReadText;
	}

	// 下载消息记录并逐条回放，随后回放缓存中的消息
	public void downloadTxt(String forwarder) {
		// The flag is raised during the replay. Each downloaded line is fired as a message from
		// the user to itself through teachingMessager, and the lines in list_cacher_data are fired
		// after the downloaded ones.
		this.setReadText(true);
		String path = DowloadTxt.updateVersion(forwarder, this.lessonId + "", "aaa");
		List<String> data = FileRead.getStrings(path);

		BaseIMFactory.getInstance().getMessager().eventMessageReceived.setListener(this.teachingMessager);

		for (String _data : data) {
			// For a line with a ';', the second field is read as the timestamp kept in
			// lastLineTime.
			if (-1 < _data.indexOf(";")) {
				String[] datas = _data.split(";");
				this.lastLineTime = this.getStringToLong(datas[1]);
			}

			BaseMessager.YMessage m = new BaseMessager.YMessage(this.fromUserName, this.fromUserName, _data);
			BaseIMFactory.getInstance().getMessager().eventMessageReceived.fire("room", m);
		}

		if (this.list_cacher_data.size() > 0) {
			for (String _data : this.list_cacher_data) {

				if (-1 < _data.indexOf(";")) {
					String[] datas = _data.split(";");
					this.lastLineTime = this.getStringToLong(datas[1]);
				}
				BaseMessager.YMessage m = new BaseMessager.YMessage(this.fromUserName, this.fromUserName, _data);
				BaseIMFactory.getInstance().getMessager().eventMessageReceived.fire("room", m);

			}
		}

		this.setReadText(false);
	}

	/**
	 * Returns 0 when the text cannot be parsed as a long.
	 */
	private long getStringToLong(String numStr) {

		try {
			return Long.valueOf(numStr).longValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	// ~ REPLAY (RabActivity) -----------------------------------------------

	/** 上课时为 true；回放新版本录播时为 false */
	public static boolean liveMode = true;

	/** 回放新版本录播的教室（CourseLoader 开的） */
	public static CloudRoom instance;

	/** 录播里有音视频；用户是否已被问过、是否允许播放 */
	private boolean hasAv;
	private boolean avAsked;
	private boolean avAllowed;

	/** 正在播放的音视频命令 */
	public UserMessageInfo currentAvMessage;

	/** 回放教室：不连课堂服务器，消息由 MessageDispatcher 交给 teachingMessager，画在绑定的黑板上 */
	public static CloudRoom createReplayRoom(Context context) {
		// The new room is returned but not stored in _room or instance here.
		return new CloudRoom(context);
	}

	/**
	 * Replay room: teachingMessager has no messager, and there is no handingMessager. The user
	 * fields and lessonData are null, so methods that read them must not be called. Only the pen
	 * and eraser builders are bound to the room.
	 */
	private CloudRoom(Context context) {
		this.context = context;
		this.lessonData = null;
		this.classUserInfo = null;
		this.fromUserName = null;
		this.fromUserPassword = null;
		this.toUserName = null;
		this.fromUserNameTitle = null;
		this.fromUserHeadPicture = null;
		this.teachingMessager = new CloudMessager20150512.TeachingMessager(null, this);
		this.PATH_SHAPE_BUILDER.setRoom(this);
		this.PATH_SHAPE_BUILDER.setFontSize(4);
		this.ERASE_SHAPE_BUILDER.setRoom(this);
		this.ERASE_SHAPE_BUILDER.setFontSize(this.PATH_SHAPE_BUILDER.getFontSize() * 10);
		// lessonId is still 0 here, so the cache is the app cache dir plus "/yimi_lessons/0/".
		this.initLesson(context.getCacheDir().getPath(), 0, 0);
		// Gives page 1 without touching the canvas, which is not set yet.
		this.clearPages();
	}

	public boolean hasAv() {
		return this.hasAv;
	}

	public void setHasAv(boolean hasAv) {
		this.hasAv = hasAv;
	}

	public boolean isAvAsked() {
		return this.avAsked;
	}

	public void setAvAsked(boolean avAsked) {
		this.avAsked = avAsked;
	}

	public boolean isAvAllowed() {
		return this.avAllowed;
	}

	public void setAvAllowed(boolean avAllowed) {
		this.avAllowed = avAllowed;
	}

	/** 从头回放前：忘掉录播里的音视频和各端的画笔颜色 */
	public void reset() {
		// avAsked and avAllowed are kept, so the user's earlier answer about playing audio and
		// video still applies when replaying from the start.
		this.hasAv = false;
		this.currentAvMessage = null;
		this.map_color.clear();
		this.remoteColor = Color.BLUE;
	}

	/** 只剩空白的一页 */
	public void clearPages() {
		// Leaves one blank page as page 1 and does not touch the canvas, so it works before
		// setCanvas.
		this.boardPages.clear();
		this.boardPages.add(new CloudBoard(this, this.teachingMessager));
		this.currentBoardPageIndex = 1;
	}

	/** 黑板回到开始：空白的一页，并显示出来 */
	public void resetBoard() {
		this.clearPages();
		this.showPage(1);
	}

	/** 显示第 page 页（从 1 起，超出时取首页或末页） */
	public void showPage(int page) {
		// Clamps to 1..size, e.g. 0 gives 1 and 9 with 4 pages gives 4. Without a canvas only the
		// index changes.
		this.currentBoardPageIndex = Math.max(1, Math.min(page, this.boardPages.size()));
		if (this.getCanvas() != null) {
			this.getCanvas().setLayersData(this.getCurrentBoard().getLayersData());
		}
	}

	public CloudBoardView getPageView() {
		// Returns null when no canvas is set. The cast requires the canvas to be a CloudBoardView.
		return (CloudBoardView) this.getCanvas();
	}
}
