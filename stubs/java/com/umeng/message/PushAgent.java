// Stand-in for Umeng Push 2.x's PushAgent: one instance; enable and setAlias do nothing
// (no push service, the device never registers).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void setAlias(String alias, String type) {
    }
}
