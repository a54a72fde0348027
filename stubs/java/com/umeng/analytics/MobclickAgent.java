// Stand-in for Umeng Analytics' MobclickAgent: the session calls do nothing (no analytics).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
