/*
 * Computes the MD5 digest of a byte array as lowercase hex, or null for null input.
 */
package com.pelvano.libs.ucpaas.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** 32 位小写十六进制 MD5 */
    public static String makeMd5Sum(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // The 0xff mask with %02x gives two digits per byte, so 0x0a becomes "0a" and the
                // result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
