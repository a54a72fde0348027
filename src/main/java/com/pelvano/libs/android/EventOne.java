/*
 * Holds one event listener per instance and sends events to it. setListener also stores the latest
 * handing or teaching room messager in a static field shared by all instances. messageFire first
 * waits one second when a message's content contains "INT,". For non-teachers, it then points the
 * global messager's received-message event at the room's teaching messager if the room has been
 * entered, or at its handing messager otherwise. Finally it calls this instance's listener, or
 * borrows the global event's listener when none is set.
 */
package com.pelvano.libs.android;

import com.umeng.socialize.utils.Log;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.messagers.CloudMessager20150512;

public class EventOne<T> {
	private IEventListener<T> listener;
	// 最近一次设置的房间消息处理器
	static IEventListener<BaseMessager.YMessage> messageListener;

	/**
	 * Returns the listener set through setListener; when none was set, the result is null.
	 */
	public IEventListener<T> getListener() {
		if (listener == null) {
			listener = (IEventListener<T>) messageListener;
			listener = null;
			Log.i("getListener", "获取listener" + listener);
		}

		return listener;
	}

	public void setListener(IEventListener<T> listener) {
		// Only HandingMessager and TeachingMessager instances go into the shared field, but any
		// listener, null included, still replaces this instance's own.
		if (listener != null
				&& listener instanceof CloudMessager20150512.HandingMessager
				|| listener != null
				&& listener instanceof CloudMessager20150512.TeachingMessager) {
			messageListener = (IEventListener<BaseMessager.YMessage>) listener;
			Log.i("setListener", "给messagelisterner赋值" + (messageListener == null));
		}
		this.listener = listener;
	}

	public EventOne() {
	}

	public void fire(Object sender, T context) {
		if (listener != null) {
			listener.onEventOccur(sender, context);
		}
	}

	public void messageFire(Object sender, T context) {
		if (context != null && context instanceof BaseMessager.YMessage) {
			BaseMessager.YMessage msg = (BaseMessager.YMessage) context;
			Log.i("fire", "回调暂停了一秒--->" + msg.content.toString());
			// content must be non-null here, since the log call above already reads it.
			if (msg != null && msg.content.contains("INT,")) {
				try {
					Log.i("fire", "回调暂停了一秒");
					// Blocks the calling thread for one second before the listener is called.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		CloudRoom room = CloudRoom._room;

		if (!ApplicationCacheUtil.isTeacher()) { // 如果不是老师
			if (CloudRoom.isEnterRoom) { // 已进入房间
				BaseIMFactory.getInstance().getMessager().eventMessageReceived
						.setListener(room.teachingMessager);
			} else { // 没有进入房间
				BaseIMFactory.getInstance().getMessager().eventMessageReceived
						.setListener(room.handingMessager);
			}

		}

		if (listener != null) {
			listener.onEventOccur(sender, context);

		} else {
			// The borrowed listener is kept in this instance, so later calls use it directly.
			listener = (IEventListener<T>) BaseIMFactory.getInstance()
					.getMessager().eventMessageReceived.getListener();
			if (listener != null) {
				listener.onEventOccur(sender, context);
			}
		}
	}

}
