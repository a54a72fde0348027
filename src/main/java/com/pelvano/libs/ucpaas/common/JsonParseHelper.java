/*
 * Converts JSON text into JsonMap objects one level deep. An object's values are kept as org.json
 * returned them, and an array becomes a list of maps, each element re-serialized and parsed
 * through getJsonMap.
 */
package com.pelvano.libs.ucpaas.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 把 JSON 文本解析为 JsonMap；无效内容得到空表
 */
public class JsonParseHelper {

    public static JsonMap<String, Object> getJsonMap(String json) {
        JsonMap<String, Object> map = new JsonMap<String, Object>();
        try {
            // Null or malformed text throws inside the try and leaves the map empty.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            // 非 JSON 内容：空表
        }
        return map;
    }

    public static List<JsonMap<String, Object>> getList_JsonMap(String jsonArray) {
        List<JsonMap<String, Object>> list = new ArrayList<JsonMap<String, Object>>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object stops the loop; maps added before it are kept.
                list.add(getJsonMap(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            // 非 JSON 数组：空列表
        }
        return list;
    }
}
