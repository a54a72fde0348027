/*
 * Counts down on a background timer and, when the count runs out, calls end() on the messager and
 * tears the timer down. The task posts message 0 to the handler every 10 seconds. The handler
 * decrements the shared static counter. stopTimer does the same teardown right away.
 */
package com.pelvano.libs.im.message;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelvano.libs.im.BaseIMFactory;

import java.util.Timer;
import java.util.TimerTask;

public class SocketManageTimer {
	static Timer time = null;
	static TimerTask task = null;
	static int number = 12;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// With number at 12, twelve ticks bring it to 0 and the thirteenth tears down, at
				// about 1 s + 12 × 10 s = 121 s after scheduling.
				if (number > 0) {
					number--;
				} else {
					if (time != null) {
						if (task != null) {
							BaseIMFactory.getInstance().getMessager().end();
							number =12;
							time.cancel();
							time = null;
							task.cancel();
							task = null;
						}
					}
				}
			}

		}
	};

	private void statrTimer() {
		// Both statics must be null, so a timer that is already running is never replaced.
		if (time == null && task == null) {
			time = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
			// First tick after 1000 ms, then every 10000 ms.
			time.schedule(task, 1000, 10000);

		}
	}

	public static void satrtTimer() {
	}

	public static void stopTimer() {
		if (time != null) {
			if (task != null) {
				BaseIMFactory.getInstance().getMessager().end();
				// The reset lets the next timer count down the full 12 ticks again.
				number = 12;
				time.cancel();
				time = null;
				task.cancel();
				task = null;
			}
		}

	}

}
