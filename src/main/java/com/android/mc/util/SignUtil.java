/*
 * Signs request parameters with an MD5 digest of their sorted text.
 */
package com.android.mc.util;

import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口参数签名：参数按名字排序，拼成 "名=值&名=值…"（UTF-8）后取 MD5 十六进制
 */
public class SignUtil {

    public static String sign(Map<String, String> params, boolean upperCase) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap sorts the keys in case-sensitive String order, so {b=2, a=1}
        // becomes "a=1&b=2" and "Z" sorts before "a"; a null key throws NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // A null value signs as an empty value, e.g. "a="; values are not escaped.
            text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        String md5 = Md5Util.makeMd5Sum(text.toString().getBytes(StandardCharsets.UTF_8));
        // toUpperCase uses the default locale.
        return upperCase ? md5.toUpperCase() : md5;
    }
}
