// Stand-in for the Baidu Wallet SDK's Base64: hands on to android.util.Base64.
package com.baidu.wallet.core.utils.support;

import java.io.IOException;

public class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    // Bad input gives an IOException, which the caller (LessonData) already catches.
    public static byte[] decode(byte[] source) throws IOException {
        if (source.length == 0) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad Base64 input", e);
        }
    }
}
