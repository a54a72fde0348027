/*
 * A list of listeners whose fire method calls every registered listener, in insertion order, with
 * the same sender and context.
 */
package com.pelvano.libs.android;

import java.util.ArrayList;

public class Events<T> extends ArrayList<IEventListener<T>> {

	private static final long serialVersionUID = 1L;

	public Events() {
	}

	public void fire(Object sender, T context) {
		for (IEventListener<T> e : this) {
			try {
				e.onEventOccur(sender, context);
			} catch (Exception ex) {
				// 单个监听器出错不影响其余监听器
			}
		}
	}

}
