/*
 * Builds and reads the room's JSON chat messages. message() wraps a command and content in a
 * MessageInfo, adds a domain from getDomain and the current user, then serialises it.
 * isNewMessageCommand parses the third field of a raw body as a MessageInfo, sets the sender ID
 * from the first field and passes the message to a new ProcessMessage for the room. It reports any
 * failure as false.
 */
package com.pelvano.libs.im.message;

import com.pelvano.json.JsonUtil;
import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.domain.UserInfo;
import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonCharacter;
import com.pelvano.library.model.enums.DomainCommon;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理消息转换
 */
public class MessageUtils {
	/**
	 * Holds the ProcessMessage made by the latest getInstance call; every incoming message
	 * replaces it.
	 */
	static ProcessMessage pMessage;

	/**
	 * 生成当前用户信息
	 * @return
	 */
	public static UserInfo buildMessage() {
		UserInfo userinfo = new UserInfo();
		LessonData.ClassUserInfo info=	ApplicationCacheUtil.getCurrentUserInfo();
		if(info!=null){
			userinfo.setUsericon("");
			// The sender ID is left null here; the receiving side fills it from the first field of
			// the message body.
			userinfo.setUserID(null);
			userinfo.setUsername(info.getRealName());
			userinfo.setUsertype(info.type);
		}
		return userinfo;
	}

	/**
	 * 生成消息json
	 * @param command
	 * @param content
	 * @return
	 */
	public static String message(String command, Object content) {
		MessageInfo info = new MessageInfo();
		info.setCommand(command);
		// 设置消息的Domin
		info.setDomin(getDomain(command));
		info.setContent(content);
		info.setUser(buildMessage());
		return JsonUtil.toJson(info);
	}

	/**
	 * 转为Model对象
	 * @param json
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T JsonToModel(String json, Type cls) {
		return (T) JsonUtil.toObject(json, cls);
	}

	/**
	 * 
	 *description：聊天室 判断新旧消息命令（若为新命令格式，则处理，并返回true,若为旧格式，则返回false）
	 *@param messageBody 消息body
	 *@param roomService 房间
	 *@return
	 */
	public static boolean isNewMessageCommand(String messageBody,
			CloudRoom roomService) {
		boolean isNewMeaage = false;
		try {
			String[] msgBody = messageBody
					.split(CommonCharacter.SEMICOLIN);
			// The body must split on CommonCharacter.SEMICOLIN, which split treats as a regex,
			// into at least three fields with a non-empty third; otherwise the method returns
			// false without parsing.
			if (msgBody.length >= 3 && StringUtils.isNotEmpty(msgBody[2])) {
				MessageInfo info = (MessageInfo) JsonUtil.toObject(
						msgBody[2], MessageInfo.class);
				UserInfo userInfo = info.getUser();
				userInfo.setUserID(msgBody[0]);
				if (info != null && StringUtils.isNotEmpty(info.getCommand())) {
					getInstance(roomService).process(info);
					isNewMeaage = true;
				}
			}
		} catch (Exception e) {
			// Any exception from parsing or from process, such as a missing user object, ends here
			// and yields false.
			isNewMeaage = false;
		}
		return isNewMeaage;
	}

	/**
	 * 新消息处理方式
	 * 
	 * @return
	 */
	private static ProcessMessage getInstance(CloudRoom roomService) {
		pMessage = new ProcessMessage(roomService);
		return pMessage;
	}

	/**
	 * 根据command 设置domin
	 * 
	 * @param command
	 * @return
	 */
	private static String getDomain(String command) {
		// command must be non-null. Cursor, magic face, pencil width and zoom commands map to
		// DomainCommon.CONTROL, and the two go-to-page commands map to DomainCommon.AUTH. Anything
		// else maps to null. For example, ZOOM_IN_OUT returns CONTROL before the list is refilled.
		String domin = null;
		List<String> list = new ArrayList<String>();
		list.add(Command.CURSOR);
		list.add(Command.MAGICFACE);
		list.add(Command.PENCIL_WIDTH);
		list.add(Command.ZOOM_IN_OUT);
		boolean isControl = false;
		for (int i = 0; i < list.size(); i++) {
			if (command.equals(list.get(i))) {
				isControl = true;
				break;
			}
		}
		if (isControl) {
			domin = DomainCommon.CONTROL;
			return domin;
		} else {
			list.clear();
			list.add(Command.GO_TO_PAGE);
			list.add(Command.GO_TO_PAGE_REQUEST);
		}
		for (int i = 0; i < list.size(); i++) {
			if (command.equals(list.get(i))) {
				domin = DomainCommon.AUTH;
				break;
			}
		}
		return domin;
	}
}
