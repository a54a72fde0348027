/*
 * Sends form-encoded POST requests and returns the response body as text. WebClientArgs builds the
 * URL-encoded parameter string. post opens a connection, writes that string, and then reads either
 * the normal or the error stream, so a 4xx or 5xx body is still returned. Any exception is logged
 * and turned into an empty string.
 */
package com.pelvano.libs.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步的 HTTP 请求（调用方均在后台线程）
 */
public class WebClient {

    /**
     * Collects a url plus name=value pairs, each URL-encoded in UTF-8 and joined by '&'.
     */
    public static class WebClientArgs {
        private final String url;
        private final StringBuilder parameters = new StringBuilder();

        public WebClientArgs(String url) {
            this.url = url;
        }

        public void addParameter(String name, String value) {
            try {
                // '&' is added only between pairs, so the first pair has no leading separator.
                if (parameters.length() > 0) {
                    parameters.append('&');
                }
                // Example: ("a b", null) appends a+b=, since a null value becomes an empty string.
                parameters.append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 表单 POST，返回响应内容；网络异常时返回 ""
     */
    public static String post(WebClientArgs args) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(args.url).openConnection();
            // Connecting fails after 15 s and each read after 30 s; both end up in the catch and
            // give "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(args.parameters.toString().getBytes("UTF-8"));
            out.close();
            // Codes below 400 read the input stream and others read the error stream; the error
            // stream can be null, hence the null check in the loop.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            android.util.Log.e("yimi.libs", "WebClient.post " + args.url + ": " + e);
            // Callers cannot tell a network failure from a genuinely empty reply.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
