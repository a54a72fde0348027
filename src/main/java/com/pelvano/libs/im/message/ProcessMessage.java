/*
 * Applies an incoming MessageInfo to the room according to its command. process stores the message
 * in the info field, and the private handlers read that field, so they work only after process has
 * set it. Cursor messages move the room's pointer toucher and redraw the canvas. Zoom messages
 * rewrite their offsets into layer pixel coordinates. Zoom, magic face and both page commands are
 * passed on through room.eventProcessMessageExpression, while pencil width and unknown commands do
 * nothing.
 */
package com.pelvano.libs.im.message;

import android.graphics.Color;
import android.graphics.Point;

import com.umeng.socialize.utils.Log;
import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.libs.draws.shapes.Position;
import com.pelvano.libs.rooms.CloudRoom;

import java.util.Map;

/**
 * 处理与本地无关的消息 一、消息的主要作用，是传递数据、是主要方式，通过消息的发送和接收来传递本地的绘制信息 二、处理是应该处理与画板相关的消息处理
 * 三、触发消息传递的命令：新开页、打开新课件、本地端添加绘制图形、移动图形、删除图形等
 * 四、与本地绘制完全不相关的内容应该使用其他方式：如计时信息【消息推送（推送的方法的特性）、服务端计算后回推】 五、绘图：线、多边形成
 */
public class ProcessMessage {

	private CloudRoom room;
	MessageInfo info = null;

	public ProcessMessage(CloudRoom roomService) {
		this.room = roomService;
	}

	public final static String TAG = ProcessMessage.class.getSimpleName();

	/**
	 * 接收消息，分析其中的命令，通常是非本地命令，却影响本地显示的命令
	 * 
	 * @param info
	 */
	public void process(MessageInfo info) {
		
		this.info = info;
		Log.i("TAG", "收到新格式命令："+"Command:" + info.getCommand() + "Content:"
				+ info.getContent());
		// The command must be non-null; isNewMessageCommand calls here only with a non-empty one.
		if (info.getCommand().equals(Command.CURSOR)) {
			cursor();
		} else if (info.getCommand().equals(Command.MAGICFACE)) {
			magicExpression();
		} else if (info.getCommand().equals(Command.PENCIL_WIDTH)) {

		} else if (info.getCommand().equals(Command.ZOOM_IN_OUT)) {
			zoomInOut();
		} else if (info.getCommand().equals(Command.GO_TO_PAGE)) {
			room.eventProcessMessageExpression.fire(this, info);
		}

		else if (info.getCommand().equals(Command.GO_TO_PAGE_REQUEST)) {
			room.eventProcessMessageExpression.fire(this, info);
		}

	}

	/**
	 * 画笔移动
	 */
	private void cursor() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) info.getContent();
		// Content must be a map of strings under CommonString.X and CommonString.Y. A missing key
		// or a non-numeric value throws, which isNewMessageCommand turns into false.
		Position[] pos = new Position[] { new Position(
				Double.parseDouble(map.get(CommonString.X)),
				Double.parseDouble(map.get(CommonString.Y))) };
		// 配置光标
		room.POINTER_SHAPE_BUILDER.setColor(Color.RED);
		room.POINTER_SHAPE_BUILDER.setRadiusSize(10); // 设定光标大小
		// The pointer builder is installed as the toucher before continueMove, so the move drives
		// the pointer.
		room.getCanvas().setToucher(room.POINTER_SHAPE_BUILDER);
		if (room.getCanvas().getLayers() != null) {

			// Positions are converted against the first layer only, and only the first point is
			// used.
			Point[] points = Position.convert2Points(pos, this.room.getCanvas()
					.getLayers()[0]);
			room.getCanvas().getToucher().continueMove(points[0].x, points[0].y);
		}
		room.getCanvas().redraw(true);

	}

	/**
	 * 缩放画布
	 */
	private void zoomInOut() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) info.getContent();
		Position[] pos = new Position[] { new Position(
				Double.parseDouble(map.get(CommonString.OFFSET_X)),
				Double.parseDouble(map.get(CommonString.OFFSET_Y))) };
		if(room.getCanvas().getLayers() != null){
			Point[] points = Position.convert2Points(pos, room.getCanvas()
					.getLayers()[0]);
			// The offsets in the same map are replaced by the converted pixel values as strings;
			// without layers the received values pass on unchanged.
			map.put(CommonString.OFFSET_X, points[0].x+"");
			map.put(CommonString.OFFSET_Y, points[0].y+"");
		}
		info.setContent(map);
		room.eventProcessMessageExpression.fire(this, info);

	}

	/**
	 * 魔法表情
	 */
	private void magicExpression() {
		if (info != null) {
			room.eventProcessMessageExpression.fire(this, info);
		}
	}

}
