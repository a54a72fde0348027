/*
 * Posts a BusEvent on EventBus's default bus to the subscribers registered there.
 */
package com.pelvano.bus;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

	public static void post(BusEvent event) {
		EventBus.getDefault().post(event);
	}
}
