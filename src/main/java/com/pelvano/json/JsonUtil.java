/*
 * Wraps one shared Gson instance to turn objects into JSON text and back; toObject and getListInfo
 * both parse with a Type the caller supplies.
 */
package com.pelvano.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 封装
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Object toObject(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * The type should describe a list, for example one built with a Gson TypeToken, because the
     * result is cast to List.
     */
    public static <T> List<T> getListInfo(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
