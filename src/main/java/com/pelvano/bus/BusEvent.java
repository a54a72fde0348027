/*
 * An immutable holder that pairs an EventType with a payload of any type; both are fixed when it
 * is built.
 */
package com.pelvano.bus;

import com.pelvano.library.model.enums.EventType;

/**
 * 经 EventBus 送给订阅者的事件
 */
public class BusEvent {

	private final EventType type;
	private final Object data;

	public BusEvent(EventType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public EventType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
