/*
 * Turns whiteboard, colour, page and classroom-state actions into comma-separated text commands
 * sent through a BaseMessager, and parses incoming commands back into changes on the CloudRoom.
 * Outgoing commands are built in the base class, and each one goes from fromUserName to
 * toUserName. Incoming texts arrive in onEventOccur and go to the abstract process method.
 * HandingMessager implements process for handshake and enter/exit traffic, and TeachingMessager
 * implements it for drawing, board pages, images and reconnect notices. Both may take an optional
 * "name;time;command" prefix, and while the room is replaying recorded text, live prefixed
 * commands are cached or dropped instead of applied.
 */
package com.pelvano.libs.rooms.messagers;

import static com.pelvano.library.model.enums.ImCommandEnums.A;
import static com.pelvano.library.model.enums.ImCommandEnums.B;
import static com.pelvano.library.model.enums.ImCommandEnums.T;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.ArrayMap;
import android.util.Log;

import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.library.model.enums.ImCommandEnums;
import com.pelvano.library.utils.ImMessageUtil;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.android.caches.ImageCache.OnImageFailed;
import com.pelvano.libs.android.caches.ImageCache.OnImageLoaded;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo.UserEnterState;
import com.pelvano.libs.draws.ICanvas;
import com.pelvano.libs.draws.shapes.Area;
import com.pelvano.libs.draws.shapes.BaseShape;
import com.pelvano.libs.draws.shapes.EraseShape;
import com.pelvano.libs.draws.shapes.ImageShape;
import com.pelvano.libs.draws.shapes.PathShape;
import com.pelvano.libs.draws.shapes.PointerShape;
import com.pelvano.libs.draws.shapes.Position;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.im.message.MessageUtils;
import com.pelvano.libs.rooms.CloudBoard;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Map;

public abstract class CloudMessager20150512 extends CloudMessager implements
		IEventListener<BaseMessager.YMessage> {

	private static Context context;

	/**
	 * Shared by every instance. It writes each coordinate or size with exactly three decimals, so
	 * 0.5 becomes "0.500".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.000");

	/**
	 * Holds the last text built for entering, handshake and generic draw messages. The varargs
	 * getString also blanks it when called with an argument count other than two or three.
	 */
	public String content;

	private Object map;
	private Position position;

	/**
	 * Sender name from the most recent "name;time;command" text. TeachingMessager keeps it between
	 * calls, so a later text without the prefix is credited to that same sender. HandingMessager
	 * uses a local variable of the same name instead.
	 */
	String name = null;

	/**
	 * Parts of the last prefixed text split on ';', as parsed by TeachingMessager.
	 */
	String[] msg = null;

	/**
	 * Transport used by every send method. setBaseMessager can replace it after construction,
	 * while the room stays fixed.
	 */
	private BaseMessager messager;

	protected final CloudRoom room;

	/**
	 * The room supplies the sender and receiver names, the board state and the events that the
	 * parsing side fires.
	 */
	public CloudMessager20150512(BaseMessager messager, CloudRoom room) {
		this.messager = messager;
		this.room = room;
	}

	public void setBaseMessager(BaseMessager messager) {
		this.messager = messager;
	}

	@Override
	protected void innerSendEntering() {
        // Sends the INT tag with the local title and head picture through sendNow. The receiving
        // HandingMessager reads them back as the second and third comma fields.
        content=getString(ImCommandEnums.INT.name()
                , this.room.fromUserNameTitle, this.room.fromUserHeadPicture);
        messager.sendNow(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, content));
	}

	@Override
	protected void innerSendBothEntering() {
        // Reply to an INT. TeachingMessager calls this when an INT comes from a user whose info
        // type is T. It goes out through send, not sendNow.
        content=getString(ImCommandEnums.INTREV.name()
                ,this.room.fromUserNameTitle,this.room.fromUserHeadPicture);
        messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, content));

        Log.i("yimi.libs", "[握手状态]对方已进入，双方握手成功: INTREV");
	}

	@Override
	protected void sendMessage(String command, Object content) {
		messager.sendNow(MessageCommand.createMessage(command, content));
	}

	@SuppressLint("NewApi")
	@Override
	protected void innerSendDrawShape(BaseShape shape, ICanvas canvas) {
		// Builds "E" followed by ",x,y" for each position. A two-point stroke gives
		// "E,0.100,0.200,0.300,0.400", which the receiver cuts after its first two characters and
		// reads as x/y pairs.
		if (shape instanceof EraseShape) {
			String cTag = ImCommandEnums.E.name();

			EraseShape es = (EraseShape) shape;

			Position[] ps = es.positions;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ps.length; i++) {
				Position p = ps[i];
				sb.append(",");
				sb.append(decimalFormat.format(p.getXBy1000()));

				sb.append(",");
				sb.append(decimalFormat.format(p.getYBy1000()));
			}
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, cTag
					+ sb.toString()));
			return;
		}

		// Same encoding as the erase branch, under the P tag. The receiver draws the points with
		// the sender's remote colour.
		if (shape instanceof PathShape) {
			String cTag = ImCommandEnums.P.name();

			PathShape ps = (PathShape) shape;
			Position[] ls = ps.positions;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ls.length; i++) {
				Position p = ls[i];
				sb.append(",");
				sb.append(decimalFormat.format(p.getXBy1000()));

				sb.append(",");
				sb.append(decimalFormat.format(p.getYBy1000()));
			}
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, cTag
					+ sb.toString()));
			return;
		}

		// Builds "UPLOADPIC,<current board index minus one>,<url>,<w>,<h>". When the shape has no
		// target area it sends ",1,1" for the size, which the receiver scales by 1000 into a
		// 1000x1000 area.
		if (shape instanceof ImageShape) {
			ImageShape is = (ImageShape) shape;
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
					getString(ImCommandEnums.UPLOADPIC.name())
							+ (this.room.getCurrentBoardIndex() - 1) + "," + is.url
							+ (is.target == null ? ",1,1" : ","
									+ decimalFormat.format(is.target.getWidthBy1000()) + ","
									+ decimalFormat.format(is.target.getHeightBy1000()))));
			return;
		}

		// Each pass overwrites the same X and Y keys, so the map ends up holding only the last
		// position. The values are plain string conversions, not the three-decimal format.
		if (shape instanceof PointerShape) {
			PointerShape pointerShape = (PointerShape) shape;
			Position[] poss = pointerShape.positions;
			Map<String, String> map = new ArrayMap<String, String>();
			for (Position position: poss) {
				map.put(CommonString.X, position.getXBy1000()+"");
				map.put(CommonString.Y, position.getYBy1000()+"");
			}
			sendCommand(Command.CURSOR, map);
			return;
		}

        // Any other shape type is sent as DRAW plus BaseShape.serializeOne.
        content=getString(ImCommandEnums.DRAW.name(),
                BaseShape.serializeOne(shape));
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, content));
	}

	private void innerSendPointer() {
	}

	@Override
	protected void innerSendLocalColor(int localColor) {
		// Four colours go out by name. Any other int goes out as its signed decimal value, so
		// Color.YELLOW (-256) becomes "-256" after the C tag. The receiver reads unknown names as
		// red.
		String command = ImCommandEnums.C.name();
		if (localColor == Color.BLACK) {
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
					command, "black")));
		}
		else if (localColor == Color.BLUE) {
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
					command, "blue")));
		}
		else if (localColor == Color.GREEN) {
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
					command, "green")));
		}
		else if (localColor == Color.RED) {
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
					command, "red")));
		}
		else {
			messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
					command, String.valueOf(localColor))));
		}
	}

	@Override
	protected void innerSendCancel() {
		// The receiver treats any text starting with "U," (or exactly "U") as undoing the sender's
		// last remote draw, so the "0" argument is not read there.
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, getString(
				ImCommandEnums.U.name(), "0")));
	}

	@Override
	protected void innerSendAuth(boolean auth, String touserName) {
		// The target user name follows "AUT," or "UNAUT,". On the receiving side, setAut acts only
		// when that trailing name is the receiver's own mobile number.
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				auth ? getString(ImCommandEnums.AUT.name()) + touserName
						: getString(ImCommandEnums.UNAUT.name()) + touserName));
	}

	@Override
	protected void innerSendExt() {
		// EXT and FINISH are sent as the bare tag through sendNow. The receiver matches them by
		// prefix and takes the user from the name prefix carried with the text.
		messager.sendNow(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				ImCommandEnums.EXT.name()));
	}

	@Override
	protected void innerSendFinish() {
		messager.sendNow(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				ImCommandEnums.FINISH.name()));
	}

	@Override
	protected void innerSendAddBoard(int atCurrentBoardIndex) {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				getString(ImCommandEnums.ADD.name(), String.valueOf(atCurrentBoardIndex))));
	}

	@Override
	protected void innerSendRemoveBoard(int atCurrentBoardIndex) {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				getString(ImCommandEnums.DEL.name(), String.valueOf(atCurrentBoardIndex))));
	}

	@Override
	protected void innerSendMove2Board(int atCurrentBoardIndex) {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				getString(ImCommandEnums.MOVE.name(), String.valueOf(atCurrentBoardIndex))));
	}

	@Override
	protected void innerSendFullscreenImages(int startPageIndex, String... urls) {
		// Produces "W,<start>,<url1>,<url2>...". For example, start 3 with two urls gives
		// "W,3,u1,u2", which the receiver turns into remote pages 3 and 4.
		StringBuilder sb = new StringBuilder(getString(ImCommandEnums.W.name()));
		sb.append(startPageIndex);
		for (String url : urls) {
			sb.append(',');
			sb.append(url);
		}
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName, sb
				.toString()));
	}

	@Override
	protected void innerSendClearBoards() {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				ImCommandEnums.CLR.name()));
	}

	@Override
	protected void innerSendStartMuteLesson() {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				ImCommandEnums.START_MUTE.name()));
	}

	@Override
	protected void innerSendReject() {
		messager.send(new BaseMessager.YMessage(this.room.fromUserName, this.room.toUserName,
				ImCommandEnums.REJECT.name()));
	}

	@Override
	public void onEventOccur(Object sender, BaseMessager.YMessage e) {
		process(sender, e.content);
	}

	/**
	 * Receives each incoming text. When a subclass sees the sender "room", it skips the replay
	 * cache and may accept the SYSTEM:LESSON:URL command.
	 */
	protected abstract void process(Object sender, String text);

	/**
	 * 处理握手及进出教室的消息
	 */
	public static class HandingMessager extends CloudMessager20150512 {
		private final String TAG = "HandingMessager";

		public HandingMessager(BaseMessager messager, CloudRoom room) {
			super(messager, room);
		}

		@Override
		protected void process(Object sender, String text) {
			// Handles INT, INTREV, START_MUTE and REJECT replies, plus the SYSTEM:LECTURE enter,
			// restart and exit notices and the lesson URL. Each recognised command ends in a room
			// event or a ClassUserInfo state change.
			String msg_url = text;
			Log.i("13000000000", "HandingMessager-->[握手状态]课堂录播文件url: "+msg_url);
			String name = null;
			// 格式 name;time;command
			if (text.indexOf(";") > -1) {
				// A prefixed text needs at least three ';' parts, and its middle part must parse
				// as a long, or Long.valueOf throws NumberFormatException.
				String[] msg = text.split(";");
				msg_url = msg[2];
				name = msg[0];
				// While the room is reading recorded text, live prefixed commands are not applied.
				// With lastLineTime 1000, "u1;1200;X" is cached in list_cacher_data and "u1;900;X"
				// is discarded. Either way, processing stops here.
				if (room.isReadText() && !"room".equals(sender) ) {
					if (room.lastLineTime<Long.valueOf(msg[1])) {
						room.list_cacher_data.add(text);
						Log.i("yimi.libs", "HandingMessager[握手状态]: 有效的命令》》》假如缓存 等待操作" );
						return;
					}else {
						Log.i("yimi.libs", "HandingMessager[握手状态]: 无效的命令》》》》忽略不计");
						return;
					}
				}
			}

			// The prefix is "INT,", so "INTREV,..." does not match here. The split keeps trailing
			// empty fields, so "INT,t," yields {name, "t", ""}.
			if (msg_url.startsWith(getString(ImCommandEnums.INT.name()))) {
				String[] strs = msg_url.split(",", -1);
				if (strs.length >= 2) {
					Log.i(TAG, "[握手状态]对方INT进入，等待我确认: " + msg_url);
					room.eventPartnerEntering.fire(this, new String[] { name, strs[1], strs.length > 2 ? strs[2] : "" });
				}
				else Log.i(TAG, "[握手状态]过时命令：" + msg_url);
				return;
			}

			// Reaching this check means the text did not start with "INT,", so the INTREV
			// handshake is told apart from INT.
			if (msg_url.startsWith(getString(ImCommandEnums.INTREV.name()))) {
				// 提示双方握手完成
				String[] strs = msg_url.split(",");
				Log.i(TAG, "[握手状态]对方INTREV已进入，双方握手成功: " + msg_url);
				// Without the limit argument, trailing empty fields are dropped. A short reply is
				// padded to three fields, with a fixed text in the third, and strs[1] stays null
				// when only the tag was present.
				if (strs.length < 3) {
					strs = Arrays.copyOf(strs, 3);
					strs[2] = "http//";// 兼容
				}
				room.eventPartnerEntering.fire(this, new String[] { name, strs[1], strs[2] });

				// The user id is whatever follows the last ':'. When the text has no ':', this is
				// the whole text.
				String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
				if (room.classUserInfo.mobileNo.equals(_name)) {
					Log.i(TAG, "[握手状态]自己进入教室：" + msg_url + "\n" + room.fromUserName);
				}
				else {
					ClassUserInfo ci = room.getClassUserinfo(_name);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_3;
						room.reconnectPartnerExt.fire(this, ci);
					}
				}
				return;
			}

			// The sender emits the bare tag, which the second startsWith also covers. The static
			// isEnterRoom flag is set before listeners are told to start.
			if (msg_url.startsWith(getString(ImCommandEnums.START_MUTE.name())) || msg_url.startsWith(ImCommandEnums.START_MUTE.name())) {
				CloudRoom.isEnterRoom = true;
				Log.i(TAG, "[握手状态]对方请求开始上课: " + msg_url);
				room.eventPartnerStartMuteLesson.fire(this, true);
				return;
			}
			if (msg_url.startsWith(getString(ImCommandEnums.REJECT.name())) || msg_url.startsWith(ImCommandEnums.REJECT.name())) {
				Log.i(TAG, "[握手状态]对方禁止副学生进入教室: " + msg_url);
				// Only users whose own type is neither "A" nor "T" get the false start event. For
				// those two types the reject is only logged.
				if (!"A".equals(room.classUserInfo.type) && !"T".equals(room.classUserInfo.type))                room.eventPartnerStartMuteLesson.fire(this, false);
				return;
			}

			// Another user's entry notice: the local user may re-announce itself, and the entering
			// user's state and status text are updated for the UI.
			if (msg_url.startsWith("SYSTEM:LECTURE:ENTER:")) {
				Log.i("tmd", "客户端] 收到消息<<<<<<-2-2-: " + "SYSTEM:LECTURE:ENTER");
				String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
				Log.i(TAG, "[握手状态]: " + _name + " 进入教室" + msg_url);
				if (room.classUserInfo.mobileNo.equals(_name)) {
					Log.i(TAG, "[握手状态]自己进入教室：" + msg_url + "\n" + room.fromUserName);
				}
				else {
					ClassUserInfo ci = room.getClassUserinfo(_name);
					// When the local type is T and the newcomer is A, the only action is to send
					// the local INT, and no state event fires.
					if (ci != null) {
						// 发送自己进入
						if (T.name().equals(room.classUserInfo.type) && A.name().equals(ci.type)) {
							sendEntering();
						}
						else {
							if (T.name().equals(room.classUserInfo.type) && B.name().equals(ci.type)) {
								Log.i("dyc4", "收到B的进入发送INT" + ci.toString());
								sendEntering();
							}

							// EnterState_1 is overwritten by EnterState_3 before the event fires,
							// so listeners see state 3 along with the text chosen below.
							ci.enterState = UserEnterState.EnterState_1;
							ci.callBackMessage = ci.getRealName() + "进入教室...";
							// noLoginNum counts users still expected. Each matching arrival lowers
							// it by one, but never below zero, and the text names who is still
							// missing. For example, 2 becomes 1 when an A-type user enters, and
							// the text then waits for the toUserName user.
							if (!"A".equals(room.classUserInfo.type) && A.name().equals(ci.type)) {// 主学生进入老师未进入显示
								if (room.noLoginNum > 0) {
									room.noLoginNum--;
									ClassUserInfo secondstudent = room.getClassUserinfo(room.toUserName);
									ci.callBackMessage = String.format("正在等待%1$s进入...", secondstudent.getRealName());
								}
							}
							if (!A.name().equals(room.classUserInfo.type) && T.name().equals(ci.type)) {// 老师进入主学生未进入显示
								if (room.classUserInfo_A != null) {
									if (room.noLoginNum > 0) {
										room.noLoginNum--;
										String realName = room.classUserInfo_A.getRealName();
										ci.callBackMessage = String.format("正在等待%1$s进入...", realName);
									}
								}
							}
							// Once the count reaches zero with an A-type user known, the text
							// reports both the toUserName user and that A-type user as present.
							if (room.classUserInfo_A != null && room.noLoginNum == 0) {
								ClassUserInfo secondstudent = room.getClassUserinfo(room.toUserName);
								ci.callBackMessage = secondstudent.getRealName() + "和"
										+ room.classUserInfo_A.getRealName() + "已进入请稍后...";
							}
							ci.enterState = UserEnterState.EnterState_3;
							room.reconnectPartnerExt.fire(this, ci);
						}
					}
					else Log.i(TAG, "[握手状态]: 没有找到相关学生信息 进入教室" + msg_url);
				}
			}else if (msg_url.startsWith(Command.SYSTEM_LECTURE_RESTART)) {
				// A restart notice sets the named user to EnterState_5 and shows a reconnecting
				// message. An unknown name is only logged.
				Log.i("tmd", "客户端] 收到消息<<<<<<-1--1-: " + Command.SYSTEM_LECTURE_RESTART);
				String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
				ClassUserInfo ci = room.getClassUserinfo(_name);
				Log.i("tmd", "客户端] 收到消息<<<<<<---2-: " + (ci == null));
				if (ci != null) {
					ci.enterState = UserEnterState.EnterState_5;
					ci.callBackMessage = ci.getRealName() + "网络不稳定，请等待重连...";
					Log.i("tmd", "客户端] 收到消息<<<<<<---3-: " + (ci == null));
					room.reconnectPartnerExt.fire(this, ci);
				}else {
					Log.i(TAG, "客户端] 收到消息<<<<<<: 网络不稳定，请等待重连...");
				}
			}else if (msg_url.startsWith("SYSTEM:LECTURE:EXIT:")) {
				// An exit notice sets the named user to EnterState_2 and fires eventPartnerExt,
				// not reconnectPartnerExt.
				Log.i("SSSS", "SYSTEM:LECTURE:EXIT:~~~");
				String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
				Log.i("SSSS", "~~_name==" + _name);
				ClassUserInfo ci = room.getClassUserinfo(_name);

                if (ci != null) {
                    ci.enterState = UserEnterState.EnterState_2;
                    ci.callBackMessage = ci.getRealName() + "退出教室...";
                    room.eventPartnerExt.fire(this, ci);
                    Log.i(TAG, "[握手状态]" + _name + "已退出：" + msg_url);
                } else Log.i(TAG, "[握手状态]" + _name + "已退出：没有获取到相应的ClassUserInfo" + msg_url);

			} else if ("room".equals(sender) && msg_url.startsWith("SYSTEM:LESSON:URL:")
					&& !T.name().equals(room.classUserInfo.type) && !A.name().equals(room.classUserInfo.type)) {// 副学生接收
				// Only the "room" sender is honoured, and only for users whose own type is neither
				// T nor A. "SYSTEM:LESSON:URL:abc.txt" yields "abc.txt", the part between the
				// first "URL:" and any later one.
				Log.i("yimi.libs", "[握手状态]课堂录播文件url: " + msg_url);
				if (msg_url.indexOf("URL:")>0) {
					String url_text = msg_url.split("URL:")[1];
					room.downloadTxt(url_text);
				}
			} else if (!"SYSTEM:HEARTBEAT".equals(msg_url)) {
				// Heartbeats are ignored silently, and any other unmatched text is only logged.
				Log.i("yimi.libs", "HandingMessager[握手状态]无效命令: " + msg_url+"\n"+room.fromUserName);
			}
		}

	}

	/**
	 * 处理授课过程中的白板命令及教室系统消息
	 */
	public static class TeachingMessager extends CloudMessager20150512 {
		private final String TAG = "TeachingMessager";
		/**
		 * A reconnect notice is treated as a final exit once isEndLession is true or this count
		 * reaches 5.
		 */
		private int reconnectNumber = 0;//重连次数
		private boolean isEndLession;

		public TeachingMessager(BaseMessager messager, CloudRoom room) {
			super(messager, room);
		}

		@SuppressWarnings("deprecation")
		@Override
		@SuppressLint("NewApi")
		protected void process(Object sender, String text) {
			// This class parses only texts for which MessageUtils.isNewMessageCommand returns
			// false. Anything it accepts does nothing here.
			if (!MessageUtils.isNewMessageCommand(text, room)) {
				String msg_url = text;
				Log.i("yimi_tmd", "TeachingMessager-->[握手状态]课堂录播文件url: "+msg_url);
				// 格式 name;time;command，不带前缀时沿用上一条消息的 name
				if (text.indexOf(";") > -1) {
					// Unlike HandingMessager, this stores the name and parts in the shared fields,
					// so later unprefixed texts reuse this sender.
					msg = text.split(";");
					msg_url = msg[2];
					name = msg[0];
					if (room.isReadText() && !"room".equals(sender) ) {
						if (room.lastLineTime<Long.valueOf(msg[1])) {
							room.list_cacher_data.add(text);
							Log.i("yimi.libs", "TeachingMessager[握手状态]: 有效的命令》》》假如缓存 等待操作" );
							return;
						}else {
							Log.i(TAG, "TeachingMessager[握手状态]: 无效的命令》》》》忽略不计");
							return;
						}
					}
				}
				// This branch does not return, so the text continues through the checks below and,
				// matching none of them, is logged as invalid at the end.
				if ("room".equals(sender) && msg_url.startsWith("SYSTEM:LESSON:URL:") && !"T".equals(room.classUserInfo.type) && !"A".equals(room.classUserInfo.type)) {// 副学生接收
					Log.i("yimi.libs", "[握手状态]课堂录播文件url: " + msg_url);
					if (msg_url.indexOf("URL:")>0) {
						String url_text = msg_url.split("URL:")[1];
						room.downloadTxt(url_text);
					}
				}  else if (msg_url.startsWith(getString(ImCommandEnums.P.name()))) {		// [授课状态]对方绘图
					Log.i(TAG, "[授课状态]对方绘图: "+msg_url);
					// Drops the two characters "P," and leaves the comma-separated coordinates.
					String ss = msg_url.substring(2);

					String[] lps = ss.split(",");

					// Integer division pairs the values. Five numbers give two positions, and the
					// fifth is ignored.
					Position[] ps = new Position[lps.length / 2];
					for (int i = 0; i < ps.length; i++) {
						ps[i] = new Position(Double.parseDouble(lps[i * 2]), Double
								.parseDouble(lps[i * 2 + 1]));
					}
					// The stroke uses the colour last set for this sender and the local path
					// builder's size. Tying it to the name lets a later U undo only this sender's
					// strokes.
					BaseShape shape = new PathShape(ps, room.getRemoteColor(name),
							room.PATH_SHAPE_BUILDER.getFontSize());

					room.getCurrentBoard().addRemote(shape, name);
					room.getCanvas().redraw(true);

					return;
				}

				if (msg_url.startsWith(getString(ImCommandEnums.E.name()))) {			// [授课状态]对方擦除
					Log.i(TAG, "[授课状态]对方擦除: "+msg_url);
					String ss = msg_url.substring(2);

					String[] lps = ss.split(",");

					Position[] ps = new Position[lps.length / 2];
					for (int i = 0; i < ps.length; i++) {
						ps[i] = new Position(Double.parseDouble(lps[i * 2]), Double
								.parseDouble(lps[i * 2 + 1]));
					}

					// Erase strokes carry no colour, only the local eraser size.
					BaseShape shape = new EraseShape(ps, room.ERASE_SHAPE_BUILDER.getFontSize());
					room.getCurrentBoard().addRemote(shape, name);
					room.getCanvas().redraw(true);

					return;
				}

				// Only the latest remote draw credited to the current name is removed.
				if (msg_url.startsWith(getString(ImCommandEnums.U.name())) || msg_url.equals("U")) {		// [授课状态]撤销绘制
					Log.i(TAG, "[授课状态]撤销绘制: "+msg_url);
					room.getCurrentBoard().cancelRemoteLastDraw(name);
					room.getCanvas().redraw(true);
					return;
				}
				// "AUT," is checked after the U tag, and "UNAUT," starts with neither "U," nor
				// "AUT,", so the three tags cannot be confused.
				if (msg_url.startsWith(getString(ImCommandEnums.AUT.name())) || msg_url.equals("AUT")) {		// [授课状态]对方授权
					Log.i(TAG, "[授课状态]////对方授权: "+msg_url);
					setAut(msg_url, true);
					return;
				}
				if (msg_url.startsWith(getString(ImCommandEnums.UNAUT.name())) || msg_url.equals("UNAUT")) {		// [授课状态]对方取消授权
					Log.i(TAG, "[授课状态]对方//取消授权: "+msg_url);
					setAut(msg_url, false);
					return;
				}
				if (msg_url.startsWith(getString(ImCommandEnums.C.name()))) {		// [授课状态]对方设置颜色
					Log.i(TAG, "[授课状态]对方设置颜色: "+msg_url);
					// "C," does not prefix "CLR", so clear commands pass this check. A named
					// colour wins first, a signed integer such as "C,-256" is parsed as is, and
					// anything else, including "C,red", falls back to red.
					if (msg_url.startsWith("C,black"))      room.setRemoteColor(Color.BLACK   , name);
					else if (msg_url.startsWith("C,blue"))  room.setRemoteColor(Color.BLUE    , name);
					else if (msg_url.startsWith("C,green")) room.setRemoteColor(Color.GREEN   , name);
					else                                    room.setRemoteColor(msg_url.matches("C,-?\\d+") ? Integer.parseInt(msg_url.substring(2)) : Color.RED, name);
					return;
				}

				if (msg_url.startsWith(getString(ImCommandEnums.W.name()))) {	// [授课状态]对方插入课件
					// tt[1] is the first page index, and each further field is an image url. A
					// bare "W,3" has no url and is only logged.
					String[] tt = msg_url.split(",");
					int start = Integer.parseInt(tt[1]);
					if (tt.length > 2) {
						Log.i(TAG, "[授课状态]对方插入课件: "+msg_url);
						for (int i = 2; i < tt.length; i++) {

							// Each url gets its own new page at start, that page becomes current,
							// and a full-area 1000x1000 placeholder with waiting text is added
							// before the image loads.
							room.addRemoteBoardPage(start);
							room.setRemoteBoardIndex(start);

							final ImageShape is = new ImageShape(room, tt[i], "正在接收课件...",
									new Area(0, 0, 1000, 1000));
							final CloudBoard b = room.getCurrentBoard();
							b.addRemote(is);

							// The callbacks hold the specific shape and board they were created
							// for, so a late load still fills the right page even after the
							// current page has changed.
							room.getImageCache().set(tt[i], new OnImageLoaded() {

								@Override
								public void onLoaded(String url, Bitmap bitmap, int w, int h) {
									is.setBackground(bitmap);
									is.text = null;

									// Any "?&unused=" suffix is cut from the url before it is
									// stored, and the target takes the bitmap's real width and
									// height.
									if (url.contains("?&unused=")) url = url.split("\\?&unused=")[0];
									is.target = new Area(0, 0, w, h);
									is.url = url;

									// The loaded shape is passed to sendDrawShape along with its
									// board.
									TeachingMessager.this.sendDrawShape(is, b);
									room.getCanvas().redraw(true);
								}

							}, new OnImageFailed() {

								@Override
								public void onFailed(String url, String errorMsg, Exception e) {
									is.setBackground(null);
									// Detail is appended only when an exception is given: errorMsg
									// when present, otherwise the exception's message.
									is.text = "接收课件失败" + (e == null ? ""
											: errorMsg == null ? e.getMessage() : errorMsg);

									is.target = null;
									is.url = url;

									b.removeRemote(is);
									room.getCanvas().redraw(true);
								}

							});
							start++;
						}
						// After every url has been given a page, the view returns to the first
						// inserted page.
						room.setRemoteBoardIndex(Integer.parseInt(tt[1]));
						room.getCanvas().redraw(true);
					}
					else {
						Log.i(TAG, "[授课状态]过时命令：" + msg_url);
					}
					return;
				}

				// Clears all remote boards whatever follows the tag.
				if (msg_url.startsWith(getString(ImCommandEnums.CLR.name()))
						|| msg_url.startsWith("CLR")) {// [授课状态]对方清空所有课件
					String[] strings = msg_url.split(",");
					Log.i(TAG, "TeachingMessager[授课状态]清空云教室：" + msg_url);
					room.clearRemoteBoards();
					return;
				}

				// Same start handling as in HandingMessager, so either parser can start the
				// lesson.
				if (msg_url.startsWith(getString(ImCommandEnums.START_MUTE.name())) || msg_url.startsWith(ImCommandEnums.START_MUTE.name())) {
					CloudRoom.isEnterRoom = true;
					Log.i(TAG, "[握手状态]对方请求开始上课: " + msg_url);
					room.eventPartnerStartMuteLesson.fire(this, true);
					return;
				}
				// Uses the name carried with the text, and isExit stays false, which distinguishes
				// a plain exit from FINISH.
				if (msg_url.startsWith(getString(ImCommandEnums.EXT.name()))
						|| msg_url.startsWith("EXT")) {			// [授课状态]对方退出
                    ClassUserInfo ci = room.getClassUserinfo(name);
                    if (ci != null) {

                        ci.enterState = UserEnterState.EnterState_2;
                        ci.isExit = false;
                        ci.callBackMessage = ci.getRealName() + "退出教室...";
                        room.eventPartnerExt.fire(this, ci);

                        Log.i(TAG, "[授课状态]" + name + "已退出：" + msg_url);
                    } else Log.i(TAG, "[授课状态]" + name + "已退出：没有获取到相应的ClassUserInfo" + msg_url);

                    return;
				}
				// System exit notices take the user from after the last ':' instead of the name
				// carried with the text.
				if (msg_url.startsWith("SYSTEM:EXIT") || msg_url.startsWith("SYSTEM:LECTURE:EXIT:")) {
					Log.i("SSSS", "message=="+msg_url);
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
					Log.i("SSSS", "_name=="+_name);
					ClassUserInfo ci = room.getClassUserinfo(_name);
					Log.i("SSSS", "info=="+ci);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_2;
						ci.isExit = false;
						ci.callBackMessage = ci.getRealName() + "退出教室...";
						room.eventPartnerExt.fire(this, ci);
						Log.i(TAG, "[授课状态]" + _name + "已退出：" + msg_url);
					}
					else Log.i(TAG, "[授课状态]" + _name + "已退出：没有获取到相应的ClassUserInfo" + msg_url);
					return;
				}
				// Same as EXT except isExit is true, so listeners can tell the end of the lesson
				// apart from a user leaving.
				if (msg_url.startsWith(getString(ImCommandEnums.FINISH.name()))
						|| msg_url.startsWith("FINISH")) {	// [授课状态]对方下课
					ClassUserInfo ci = room.getClassUserinfo(name);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_2;
						ci.isExit = true;
						ci.callBackMessage = ci.getRealName() + "退出教室...";
						room.eventPartnerExt.fire(this, ci);

						Log.i(TAG, "[授课状态]" + name + "已退出：" + msg_url);
					} else Log.i(TAG, "[授课状态]" + name + "已退出：没有获取到相应的ClassUserInfo" + msg_url);

					return;
				}
				// ADD, DEL and MOVE each read a single page index from the second field. A missing
				// or non-numeric index throws.
				if (msg_url.startsWith(getString(ImCommandEnums.ADD.name()))) {		// [授课状态]添加页
					Log.i(TAG, "[授课状态]添加页: "+msg_url);
					String[] tt = msg_url.split(",");
					room.addRemoteBoardPage(Integer.parseInt(tt[1]));
					return;
				}
				if (msg_url.startsWith(getString(ImCommandEnums.DEL.name()))) {		// [授课状态]删除页
					Log.i(TAG, "[授课状态]删除当前页: "+msg_url);
					String[] tt = msg_url.split(",");
					room.removeRemoteBoardPage(Integer.parseInt(tt[1]));
					return;
				}
				if (msg_url.startsWith(getString(ImCommandEnums.MOVE.name()))) {		// [授课状态]移动至页
					Log.i(TAG, "[授课状态]移动至页: "+msg_url);
					String[] tt = msg_url.split(",");
					room.setRemoteBoardIndex(Integer.parseInt(tt[1]));
					return;
				}
				// From here on, the checks form one else-if chain, so at most one of the following
				// branches runs.
				if (msg_url.startsWith(Command.SYSTEM_LECTURE_RESTART)) {
					Log.i("tmd", "客户端] 收到消息<<<<<<---1-: " + Command.SYSTEM_LECTURE_RESTART);
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);

					ClassUserInfo ci = room.getClassUserinfo(_name);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_5;
						ci.callBackMessage = ci.getRealName() + "网络不稳定，请等待重连...";
						Log.i("tmd", "客户端] 收到消息<<<<<<---3-: " + (ci == null));
						room.reconnectPartnerExt.fire(this, ci);
					}else {
						Log.i(TAG, "客户端] 收到消息<<<<<<: 网络不稳定，请等待重连...");
					}
				}else if (msg_url.startsWith("SYSTEM:LECTURE:ENTER:")) {
					// The local INT is resent when the entering user's type is A or B.
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);

					ClassUserInfo ci = room.getClassUserinfo(_name);
					if (ci != null && (ci.type.equals(A.name()) || ci.type.equals(B.name()))) {
						innerSendEntering();
					}

					// When the entry is the local user's own, or a B-type user's, the shared IM
					// messager is started again and the local record is reported as reconnected.
					if (room.classUserInfo.mobileNo.equals(_name) || (ci != null && ci.type.equals(B.name()))) {
						BaseIMFactory.getInstance().getMessager().start();
						room.classUserInfo.enterState = UserEnterState.EnterState_1;
						room.classUserInfo.callBackMessage = room.classUserInfo.getRealName() + "重连成功...";
						room.reconnectPartnerExt.fire(this, room.classUserInfo);
						Log.i(TAG, "[授课状态]自己重新连接成功：重连成功...");
					}else {
						if (ci!= null) {
							ci.enterState = UserEnterState.EnterState_1;
							ci.callBackMessage = ci.getRealName() + "进入教室...";
							if (StringUtils.isNotEmpty(ci.type)) {
								if (ci.type.equals(B.name())) {
									sendEntering();
								}
							}
							room.reconnectPartnerExt.fire(this, ci);
							Log.i(TAG, "[授课状态]其他人重新连接成功：");
							return;
						}
					}
				}else if (msg_url.startsWith(Command.SYSTEM_LECTURE_DISCONNECT)) {
					// DISCONNECT and BREAK both set the user to EnterState_4 with a waiting
					// message. Only BREAK returns right away.
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
					ClassUserInfo ci = room.getClassUserinfo(_name);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_4;
						ci.callBackMessage = ci.getRealName() + "网络不稳定，请等待重连...";
						room.reconnectPartnerExt.fire(this, ci);
						Log.i(TAG, "[客户端]：链接问题");
					}else {
						Log.i(TAG, "客户端] 收到消息<<<<<<: 网络不稳定，请等待重连...");
					}
				}else if (msg_url.startsWith("SYSTEM:LECTURE:BREAK:")) {
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
					ClassUserInfo ci = room.getClassUserinfo(_name);
					if (ci != null) {
						ci.enterState = UserEnterState.EnterState_4;
						ci.callBackMessage = ci.getRealName() + "网络不稳定，请等待重连...";
						room.reconnectPartnerExt.fire(this, ci);
						Log.i(TAG, "[客户端]：链接问题");
					}else {
						Log.i(TAG, "客户端] 收到消息<<<<<<: 网络不稳定，请等待重连...");
					}
					return;
				}else if (msg_url.startsWith("SYSTEM:LISSION:RECONNECT:")) {
					// An unknown user is only logged, with no state change.
					String _name = msg_url.substring(msg_url.lastIndexOf(":") + 1);
					ClassUserInfo ci = room.getClassUserinfo(_name);
					Log.i(TAG, "[客户端]重新连接：" + _name + "已断开：" + msg_url);
					if (ci != null) {
						// Past the limit, the reconnect is reported as an exit with isExit false,
						// and the text uses the raw id instead of the real name.
						if (isEndLession || 5 <= reconnectNumber) {
							ci.enterState = UserEnterState.EnterState_2;
							ci.isExit = false;
							ci.callBackMessage = _name + "退出教室...";
							room.eventPartnerExt.fire(this, ci);
							Log.i(TAG, "[客户端]重新连接失败：" + _name + "已退出：" + msg_url);
						}else {
							// Otherwise the shared IM messager is ended before the room
							// reconnects, and the user is set to EnterState_0.
							BaseIMFactory.getInstance().getMessager().end();
							room.ReconnectYiMiMessage();
							ci.enterState = UserEnterState.EnterState_0;
							ci.isExit = false;
							ci.callBackMessage = ci.getRealName() + "网络不稳定，正在重连...";
							room.reconnectPartnerExt.fire(this, ci);
							Log.i(TAG, "[授课状态]网络不稳定，正在重连...");
						}
					}
					return;
				}else if (msg_url.startsWith(getString(ImCommandEnums.INT.name()))
						&& room.getClassUserinfo(name) != null && room.getClassUserinfo(name).type.equals(T.name())
						&& (room.classUserInfo.type.equals(A.name()) || room.classUserInfo.type.equals(B.name()))) {
					// Only an INT whose carried sender has type T, received by a user whose own
					// type is A or B, gets the INTREV reply.
					innerSendBothEntering();
				}else if (msg_url.startsWith(getString(ImCommandEnums.UPLOADPIC.name()))) {	// 插图
					// For example, "UPLOADPIC,0,u,0.500,0.250" has five fields. Anything with
					// fewer fields is logged as outdated.
					String[] strings = msg_url.split(",");// 格式 UPLOADPIC,page,url,w,h
					if (strings.length > 4) {
						Log.i(TAG, "[授课状态]对方插图: " + msg_url);
						int page = Integer.parseInt(strings[1]);
						room.setRemoteBoardIndex(page);

						room.setUploadPic(true);
						// Fractions are scaled by 1000 and truncated, so 0.500 x 0.250 becomes a
						// 500x250 area. The defaults 1,1 become 1000x1000.
						final ImageShape is = new ImageShape(room, strings[2], "正在接收图片...",
								new Area(0, 0, (int) (Double.parseDouble(strings[3]) * 1000),
										(int) (Double.parseDouble(strings[4]) * 1000)));

						final CloudBoard b = room.getCurrentBoard();
						// Unlike the W images, this one is credited to the sender's name, and a
						// failed load removes it the same way.
						b.addRemote(is, name);

						room.getImageCache().set(strings[2], new OnImageLoaded() {

							@Override
							public void onLoaded(String url, Bitmap bitmap, int w, int h) {
								is.setBackground(bitmap);
								is.text = null;

								if (url.contains("?&unused=")) url = url.split("\\?&unused=")[0];

								is.target = new Area(0, 0, w, h);
								is.url = url;

								TeachingMessager.this.sendDrawShape(is, b);
								room.getCanvas().redraw(true);
							}
						}, new OnImageFailed() {
							@Override
							public void onFailed(String url, String errorMsg, Exception e) {
								is.setBackground(null);
								is.text = "接收图片失败" + (e == null
										? ""
										: errorMsg == null
												? e.getMessage()
												: errorMsg);

												is.target = null;
												is.url = url;

												b.removeRemote(is, name);
												room.getCanvas().redraw(true);
							}
						});

						// Redraws at once so the waiting placeholder shows before the image
						// arrives.
						room.getCanvas().redraw(true);
					}
					else {
						Log.i(TAG, "[授课状态]过时命令：" + msg_url);
					}
					return;
				}else if (!"SYSTEM:HEARTBEAT".equals(msg_url)) {
					Log.i(TAG, "TeachingMessager[握手状态]无效命令: " + msg_url);
					return;
				}
			}
		}

		/**
		 * The user id is the text after the last comma, so "AUT,u1" gives "u1". Nothing changes
		 * unless that id is the local user's mobile number, so only the local record's isAut is
		 * updated.
		 */
		private void setAut(String msg_url, boolean aut) {
			String _name = msg_url.substring(msg_url.lastIndexOf(",") + 1);
			if (room.classUserInfo.mobileNo.equals(_name)) {
				ClassUserInfo ci = room.getClassUserinfo(_name);
				if (ci != null) {
					ci.isAut = aut;
					room.eventPartnerSetEnable.fire(this, ci);
				}
			}
		}

	}

	/**
	 * Two or three arguments go to ImMessageUtil.ByCommaSpliceToString. Any other count returns ""
	 * and also blanks the content field. Calls with one argument never reach this method, because
	 * Java prefers the non-varargs overload below.
	 */
	private String getString(String ...str) {
		String s;
		if (str.length == 2) {
			s = ImMessageUtil.ByCommaSpliceToString(str[0], str[1]);
		}else if (str.length == 3){
			s = ImMessageUtil.ByCommaSpliceToString(str[0], str[1], str[2]);
		}else {
			s = "";
			content="";
		}
		return s;
	}

	/**
	 * Used for single-argument calls. "INT" becomes "INT,", which is the prefix the parsers test
	 * with startsWith.
	 */
	private static String getString(String cmd) {
		return cmd + ",";
	}

}
