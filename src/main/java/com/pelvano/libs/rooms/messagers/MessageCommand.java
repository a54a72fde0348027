/*
 * Builds and sends JSON messages addressed within the current CloudRoom, and builds the login line
 * sent first on a connection. createMessage takes sender and receiver from CloudRoom._room, and
 * send passes the result to the messager from BaseIMFactory. When there is no room, send drops the
 * message without reporting it.
 */
package com.pelvano.libs.rooms.messagers;

import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.library.utils.ImMessageUtil;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.im.message.MessageUtils;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.ucpaas.common.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 云教室命令：新格式（JSON）消息与登录消息
 */
public class MessageCommand {

	/**
	 * 生成当前教室中发给对方的 JSON 消息
	 */
	public static BaseMessager.YMessage createMessage(String command, Object content) {
		// Read once so both names come from the same room even if _room changes during the call.
		CloudRoom room = CloudRoom._room;
		// With no room both addresses are null, but the message is still built.
		return new BaseMessager.YMessage(room == null ? null : room.fromUserName, room == null ? null : room.toUserName,
				MessageUtils.message(command, content));
	}

	/**
	 * 发送画布缩放（偏移为页面宽高的比例，缩放率为倍数）
	 */
	public static void sendMessage(String offsetX, String offsetY, String zoomRate) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(CommonString.OFFSET_X, offsetX);
		map.put(CommonString.OFFSET_Y, offsetY);
		map.put(CommonString.ZOOM_RATE, zoomRate);
		// Sends the three values as strings in one map under the zoom command.
		send(Command.ZOOM_IN_OUT, map);
	}

	/**
	 * 发送指针位置（X、Y 为页面宽高的比例）
	 */
	public static void sendPointerMessage(Map<String, String> map) {
		send(Command.CURSOR, map);
	}

	/**
	 * 连接后发送的第一条消息：进入教室或断线重连
	 * SYSTEM:LECTURE:账号:密码:课程号:课程TOKEN
	 * SYSTEM:RECONNECT:账号:密码:课程号:课程TOKEN
	 */
	public static String enterRoomAndReconnectMessage(boolean isReconnect, String userName, String md5Pwd, String lessonId) {
		// The prefix picks between first entry and reconnect; the four values are joined with
		// colons, and the token comes from Constants.TOKEN.
		return (isReconnect ? Command.SYSTEM_RECONNECT : Command.SYSTEM_LECTURE)
				+ ImMessageUtil.ByColonSpliceToString(userName, md5Pwd, lessonId, Constants.TOKEN);
	}

	private static void send(String command, Object content) {
		// Checked here so that messages are not sent without a room.
		if (CloudRoom._room == null) {
			return;
		}
		BaseIMFactory.getInstance().getMessager().send(createMessage(command, content));
	}
}
