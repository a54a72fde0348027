/*
 * Builds lookup URIs by DES-encrypting a host name with a configured key, hex-encoding the
 * ciphertext and appending it with an id to a base URL, and turns hex replies back into plain
 * text. The url constructor sends that request at once through MyAsyncHttpClient; on success it
 * stores the body in encryptString and calls decryptString(), which leaves the first
 * comma-separated field in decryptedString. encryptionUrl only builds and returns the URI, and
 * decryptString(String) decrypts the given hex text and returns the result. Every path uses the
 * same key, DES/ECB/PKCS5Padding and the hex helpers at the end.
 */
package com.pelvano.library.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;

public class SecretKeySpecUtils {
    /**
     * Key, id and base URL are read from system properties, with the second argument used when a
     * property is unset, each time an instance is created.
     */
    private String encKey = System.getProperty("pelvano.dns.key", "YOUR_DES_KEY");
    private String DnspodId = System.getProperty("pelvano.dns.id", "YOUR_DNSPOD_ID");
    /**
     * Host that gets encrypted when the url passed in is empty.
     */
    private String realmName = "www.tutoring.example";
    private String DnspodUri = System.getProperty("pelvano.dns.url", "http://119.29.29.29/d?dn=");
    /**
     * Holds the hex response body between the async callback and decryptString().
     */
    private String encryptString = "";
    private String decryptedString = "";
    private MyAsyncHttpClient myAsyncHttpClient;

    public SecretKeySpecUtils() {

    }

    @SuppressLint("NewApi")
    public SecretKeySpecUtils(String url) {
        if (!url.isEmpty()) {
            realmName = url;
            if (realmName.contains("http://")) {
                realmName = realmName.replace("http://", "");
            }
        }
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    encKey.getBytes("utf-8"), "DES");
            // 2:加密
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // 3:初始化Cipher
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // The host is encrypted as UTF-8 bytes; PKCS5 padding fills whole 8-byte blocks, so a
            // 10-byte host gives 16 bytes and 32 hex characters.
            byte[] encryptedBytes = cipher.doFinal(realmName.getBytes("utf-8"));
            // 将加密后的字节转为十六进制的字符串
            String hex = bytesToHexString(encryptedBytes);
            // Query is the base URL, then the hex text, then &id= with the id, then &ttl=1.
            String uri = DnspodUri + hex + "&id=" + DnspodId
                    + "&ttl=1";
            Log.i("SSSS", "uri==" + uri);
            // The request is asynchronous: the constructor returns before any reply, so
            // decryptedString is set only later, in the callback.
            myAsyncHttpClient.asyHttp_GET(uri,null, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.i("dyc", "onSuccess==" + new String(responseBody));
                    encryptString = new String(responseBody);
                    // Decrypts the body that was just stored in encryptString.
                    decryptString();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                }
            });
        } catch (Exception e) {
            // Failures in key setup or encryption are only logged; when they happen before
            // asyHttp_GET, no request is sent.
            Log.i("dyc", "D+解析异常：" + e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public String encryptionUrl(String url) {
        if (!url.isEmpty()) {
            // Overwrites realmName, so a later call with an empty url reuses the last host given.
            realmName = url;
            if (realmName.contains("http://")) {
                realmName = realmName.replace("http://", "");
            }
        }

        String uri;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    encKey.getBytes("utf-8"), "DES");
            // 2:加密
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // 3:初始化Cipher
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedBytes = cipher.doFinal(realmName.getBytes("utf-8"));
            // 将加密后的字节转为十六进制的字符串
            String hex = bytesToHexString(encryptedBytes);
            uri = DnspodUri + hex + "&id=" + DnspodId
                    + "&ttl=1";
            Log.i("SSSS", "uri==" + uri);
        } catch (Exception e) {
            // Any exception during encryption makes Constants.DSTADDRESS the returned URI.
            uri = Constants.DSTADDRESS;
        }
        return uri;
    }

    public void decryptString() {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    encKey.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // hexStringToBytes returns null for a null or empty body, and doFinal then throws into
            // the catch below.
            byte decryptedByte[] = cipher.doFinal(hexStringToBytes(encryptString));
            decryptedString = new String(decryptedByte);
            if (decryptedString != null) {
                // Keeps only the text before the first comma: "x,y" becomes "x", while text with
                // no comma stays whole.
                String[] newStr = decryptedString.split(",");
                if (newStr.length > 0) {
                    decryptedString = newStr[0];
                }
            }
            Log.i("dyc", "onSuccess 解密后的IP==" + decryptedString);
        } catch (Exception e) {
            // When decryption fails, decryptedString keeps its earlier value and the error is only
            // logged.
            Log.i("dyc5", "加密失败：" + e.getMessage());
        }
    }

    /**
     * Does the same decryption as decryptString() but on the given hex text, and returns an empty
     * string when decryption fails.
     */
    public String decryptString(String urls) {
        String decryptedUrl = "";
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    encKey.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte decryptedByte[] = cipher.doFinal(hexStringToBytes(urls));
            decryptedUrl = new String(decryptedByte);
            if (decryptedUrl != null) {
                String[] newStr = decryptedUrl.split(",");
                if (newStr.length > 0) {
                    decryptedUrl = newStr[0];
                }
            }
            Log.i("dyc", "onSuccess 解密后的IP==" + decryptedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedUrl;
    }


    /**
     * 字节数组转换成十六进制字符串
     *
     * @param src
     * @return
     */
    public String bytesToHexString(byte[] src) {

        StringBuilder stringBuilder = new StringBuilder("");

        // A null or empty array gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns signed bytes into 0..255, so byte -1 becomes 255 and prints
            // as ff; the output is lowercase.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits: byte 10 gives a, which is written as 0a, so each byte takes two
            // characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 十六进制的字符串转化成字节
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase hex, as bytesToHexString produces, match the uppercase digit
        // table.
        hexString = hexString.toUpperCase();
        // An odd length drops the last character: 5 characters give 2 bytes.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble comes from the first character and the low nibble from the second:
            // "0A" gives 0<<4 | 10 = 10.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private byte charToByte(char c) {
        // A digit's value is its index in the table, so C gives 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
