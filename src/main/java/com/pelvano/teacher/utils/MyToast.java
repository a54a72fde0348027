/*
 * Shows short toasts from any thread, posting to the main looper when called from another thread.
 */
package com.pelvano.teacher.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示框（任意线程调用，在主线程显示）
 */
public class MyToast {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        // Toasts are created here on the main thread. Other threads hand the work to mainHandler
        // instead of calling Toast themselves.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        // A null context is dropped here as well, since getString needs one.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
