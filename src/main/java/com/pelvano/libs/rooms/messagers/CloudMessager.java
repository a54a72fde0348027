/*
 * Gives callers one fixed set of send methods for classroom messages, while subclasses implement
 * the abstract inner methods that build the wire format for each protocol version. Each public
 * method forwards its arguments unchanged, except sendDrawShape, which filters out remote shapes
 * first, and sendCommand, which goes to sendMessage. Page indexes count from 0.
 */
package com.pelvano.libs.rooms.messagers;

import com.pelvano.libs.draws.ICanvas;
import com.pelvano.libs.draws.shapes.BaseShape;
import com.pelvano.libs.rooms.CloudBoard;

/**
 * 云教室消息器：对外的发送方法，由各协议版本实现具体的消息格式
 */
public abstract class CloudMessager {

	/** 握手：告知对方我已进入 */
	public void sendEntering() {
		this.innerSendEntering();
	}

	/** 握手：告知双方都已进入 */
	public void sendBothEntering() {
		this.innerSendBothEntering();
	}

	/** 开始上课 */
	public void sendStartMuteLesson() {
		this.innerSendStartMuteLesson();
	}

	/** 下课 */
	public void sendFinish() {
		this.innerSendFinish();
	}

	/** 暂时离开 */
	public void sendExt() {
		this.innerSendExt();
	}

	/** 本地画笔颜色 */
	public void sendLocalColor(int color) {
		this.innerSendLocalColor(color);
	}

	/** 设置对方的写权限 */
	public void sendAuth(boolean auth, String toUserName) {
		this.innerSendAuth(auth, toUserName);
	}

	/** 从指定页起插入全屏图片页 */
	public void sendFullscreenImages(int startPageIndex, String... urls) {
		// Passes the varargs array through, so an empty call sends no URLs.
		this.innerSendFullscreenImages(startPageIndex, urls);
	}

	/** 拒绝副学生 */
	public void sendReject() {
		this.innerSendReject();
	}

	/** 移至指定页（从0开始） */
	public void sendMove2Board(int boardIndex) {
		this.innerSendMove2Board(boardIndex);
	}

	/** 清空所有页 */
	public void sendClearBoards() {
		this.innerSendClearBoards();
	}

	/** 在指定位置插入一页（从0开始） */
	public void sendAddBoard(int boardIndex) {
		this.innerSendAddBoard(boardIndex);
	}

	/** 删除指定页（从0开始） */
	public void sendRemoveBoard(int boardIndex) {
		this.innerSendRemoveBoard(boardIndex);
	}

	/** 撤销最后绘制的一段 */
	public void sendCancel() {
		this.innerSendCancel();
	}

	/**
	 * 发送黑板上的图形；对方绘制的图形（收到后加载完成的图片）不再发回
	 */
	public void sendDrawShape(BaseShape shape, CloudBoard board) {
		// Shapes that came from the other side are not echoed back; a null board skips this check
		// and sends.
		if (board != null && board.isRemote(shape)) {
			return;
		}
		// The canvas argument is always null here, so implementations must not need it.
		this.innerSendDrawShape(shape, null);
	}

	/** 发送新格式（JSON）命令 */
	public void sendCommand(String command, Object content) {
		// The new-format JSON path, separate from the inner methods for the old commands.
		this.sendMessage(command, content);
	}

	protected abstract void innerSendEntering();

	protected abstract void innerSendBothEntering();

	protected abstract void sendMessage(String command, Object content);

	protected abstract void innerSendDrawShape(BaseShape shape, ICanvas canvas);

	protected abstract void innerSendLocalColor(int localColor);

	protected abstract void innerSendCancel();

	protected abstract void innerSendAuth(boolean auth, String touserName);

	protected abstract void innerSendExt();

	protected abstract void innerSendFinish();

	protected abstract void innerSendAddBoard(int atCurrentBoardIndex);

	protected abstract void innerSendRemoveBoard(int atCurrentBoardIndex);

	protected abstract void innerSendMove2Board(int atCurrentBoardIndex);

	protected abstract void innerSendFullscreenImages(int startPageIndex, String... urls);

	protected abstract void innerSendClearBoards();

	protected abstract void innerSendStartMuteLesson();

	protected abstract void innerSendReject();
}
