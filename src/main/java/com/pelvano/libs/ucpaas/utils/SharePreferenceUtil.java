/*
 * A process-wide singleton over one SharedPreferences, used to read strings and to store a list of
 * ExpressionInfo as JSON text. Each getInstance call rebinds the shared instance to the
 * preferences passed in, or to the default ones, so a reference taken earlier reads the newest
 * binding.
 */
package com.pelvano.libs.ucpaas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.pelvano.json.JsonUtil;
import com.pelvano.libs.business.models.ExpressionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 读写（表情列表以 JSON 保存）
 */
public class SharePreferenceUtil {

    private static SharePreferenceUtil instance;

    private SharedPreferences sp;

    private SharePreferenceUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * @param sp 为 null 时使用应用的默认 SharedPreferences
     */
    public static synchronized SharePreferenceUtil getInstance(Context context, SharedPreferences sp) {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (instance == null) {
            instance = new SharePreferenceUtil(sp);
        } else {
            // Rebinding instead of creating means every caller shares one object, and the last
            // call decides which file it uses.
            instance.sp = sp;
        }
        return instance;
    }

    /** 没有时返回 "" */
    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    /** 没有时返回空表 */
    public List<ExpressionInfo> getListInfo(String key) {
        String json = sp.getString(key, "");
        // An absent key gives an empty list without calling the JSON parser.
        if (json.length() == 0) {
            return new ArrayList<ExpressionInfo>();
        }
        // The anonymous TypeToken subclass keeps the generic List<ExpressionInfo> type for the
        // parser.
        return JsonUtil.getListInfo(json, new TypeToken<List<ExpressionInfo>>() {
        }.getType());
    }

    public void saveList(String key, List<ExpressionInfo> list) {
        sp.edit().putString(key, JsonUtil.toJson(list)).commit();
    }
}
