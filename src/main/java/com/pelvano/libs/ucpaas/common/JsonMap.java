/*
 * A HashMap with typed readers. Each reader works from the value's toString text, so numbers,
 * strings and nested JSON are all read the same way.
 */
package com.pelvano.libs.ucpaas.common;

import java.util.HashMap;
import java.util.List;

/**
 * JSON 对象的键值表，值保持 org.json 解析出的原样（嵌套对象/数组取字符串时为 JSON 文本）
 */
public class JsonMap<K, V> extends HashMap<K, V> {

    public String getStr(Object key) {
        Object value = get(key);
        // A missing key gives "", never null.
        return value == null ? "" : value.toString();
    }

    public String getString(Object key) {
        return getStr(key).trim();
    }

    public String getStringNoNull(String key) {
        String value = getString(key);
        // Also filters the literal text "null", which a JSON null gives through toString.
        return "null".equals(value) ? "" : value;
    }

    public int getInt(Object key) {
        try {
            // Non-numeric text, a missing key or a fraction such as "1.5" all give 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JsonMap<String, Object> getJsonMap(Object key) {
        // Re-parses the value's text, so a nested object comes back as a fresh map and anything
        // else as an empty map.
        return JsonParseHelper.getJsonMap(getString(key));
    }

    public List<JsonMap<String, Object>> getList_JsonMap(Object key) {
        return JsonParseHelper.getList_JsonMap(getString(key));
    }
}
