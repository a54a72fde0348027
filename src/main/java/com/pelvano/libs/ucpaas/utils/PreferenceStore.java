/*
 * Wraps one named SharedPreferences file, and each getInstance call builds a new wrapper. Strings
 * and booleans are stored directly. Objects are turned into JSON text by JsonUtil and stored as a
 * string under their key, so getObject needs the type that was saved.
 */
package com.pelvano.libs.ucpaas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvano.json.JsonUtil;

/**
 * SharedPreferences 封装（新版本共用）；对象以 JSON 保存
 */
public class PreferenceStore {

    private static final String DEFAULT_NAME = "pelvano_prefs";

    private final SharedPreferences prefs;

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** name 为 null 时用应用的默认文件 */
    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each write uses commit, which blocks until the data is written.
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /** 没有保存过时为 null */
    public <T> T getObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // type.cast throws ClassCastException if JsonUtil returns an object of another class.
        return json == null ? null : type.cast(JsonUtil.toObject(json, type));
    }

    public void putObject(String key, Object value) {
        putString(key, JsonUtil.toJson(value));
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
