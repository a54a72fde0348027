// Stand-in for Umeng Push 2.x's UmengRegistrar: the device is never registered, so the
// registration id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
