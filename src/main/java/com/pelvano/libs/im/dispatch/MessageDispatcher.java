/*
 * Stateless singleton. dispatch reads CloudRoom.instance on each call, so a room must already be
 * set there or the call throws NullPointerException.
 */
package com.pelvano.libs.im.dispatch;

import com.android.mc.common.ParseUtils;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.im.model.domain.UserMessageInfo;
import com.pelvano.libs.rooms.CloudRoom;

/**
 * 把新格式的课堂消息交给回放的教室（CloudRoom.instance）：goto 翻到 content 页（从 1 起），
 * 其余的 content 是课堂的命令行，交给教室的授课消息处理器，同课上收到一样画到黑板上
 */
public class MessageDispatcher {

	private static final MessageDispatcher INSTANCE = new MessageDispatcher();

	public static MessageDispatcher getInstance() {
		return INSTANCE;
	}

	public void dispatch(UserMessageInfo info) {
		CloudRoom room = CloudRoom.instance;
		if ("goto".equals(info.getCommand())) {
			// The content may arrive as a number or as text; ParseUtils.toInt turns it into the
			// page number.
			room.showPage(ParseUtils.toInt(info.getContent()));
		} else {
			room.teachingMessager.onEventOccur(this,
					new BaseMessager.YMessage(room.fromUserName, room.toUserName, String.valueOf(info.getContent())));
		}
	}
}
