/*
 * A listener called with an event's sender and its context value.
 */
package com.pelvano.libs.android;

public interface IEventListener<T> {
	void onEventOccur(Object sender, T context);
}
