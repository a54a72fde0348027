/*
 * A static string store: every key and value goes through String.valueOf before it reaches the
 * shared PreferenceStore, so the text form of any object becomes the stored key.
 */
package com.android.mc.prefs;

import com.pelvano.library.common.AppConfig;
import com.pelvano.libs.ucpaas.utils.PreferenceStore;

/**
 * 以键（如 StorageKey）存取的静态入口，交给应用默认的 PreferenceStore
 */
public class Prefs {

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppConfig.context, null);
    }

    /** 没有保存过时为 defValue 的字符串形式 */
    public static <T> T get(Object key, Object defValue, Class<T> type) {
        // Values come back as stored text, so type must be String or a supertype of it; any other
        // class makes cast throw ClassCastException.
        return type.cast(store().getString(String.valueOf(key), String.valueOf(defValue)));
    }

    public static void put(Object key, Object value) {
        store().putString(String.valueOf(key), String.valueOf(value));
    }

    public static void remove(Object key) {
        store().remove(String.valueOf(key));
    }
}
