/*
 * Base for activities. onCreate fetches the default SharedPreferences, initialises the shared
 * MyAsyncHttpClient with this activity, gets the input method manager and records the screen size
 * in pixels. Subclasses must call super.onCreate before using these fields or the helpers, which
 * read sp and imm.
 */
package com.pelvano.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;

/**
 * Activity 基类：共享配置、网络框架、屏幕尺寸、软键盘
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Taken from the runtime class, so each subclass gets its own name.
     */
    protected String TAG = getClass().getSimpleName();
    /** 默认 SharedPreferences */
    protected SharedPreferences sp;
    protected MyAsyncHttpClient myAsyncHttpClient;
    protected InputMethodManager imm;
    protected int mScreenWidth, mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        // Runs each time an activity is created, passing the newest activity to the shared client.
        myAsyncHttpClient.init(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel size at creation; a rotation that does not recreate the activity leaves these
        // values unchanged.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    protected MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    public String getSp(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveSp(String key, String value) {
        // commit blocks until the value is written.
        sp.edit().putString(key, value).commit();
    }

    public void saveSp(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /** 隐藏软键盘 */
    public void HideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            // Without a focused view there is no window token, so nothing happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isTextEmpty(String text) {
        // Whitespace-only text counts as non-empty.
        return text == null || text.length() == 0;
    }
}
