/*
 * Hashes the UTF-8 bytes of text through Md5Util; a null text throws NullPointerException.
 */
package com.pelvano.teacher.utils;

import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * MD5
 */
public class MD5 {

    /** 32 位小写十六进制 */
    public static String getMD5(String text) {
        return Md5Util.makeMd5Sum(text.getBytes(StandardCharsets.UTF_8));
    }
}
