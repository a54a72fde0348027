/*
 * Downloads a text file from a URL into a per-lesson folder. updateVersion picks the target path
 * and turns any failure into null. save does the HTTP GET, streaming into a .part file and
 * renaming it only when complete.
 */
package com.pelvano.libs.rooms;

import com.pelvano.library.utils.Log;
import com.pelvano.libs.ucpaas.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载课堂消息记录（文本）到本地
 */
public class DowloadTxt {

	/**
	 * 同步下载，返回本地文件路径；失败时返回 null
	 * 文件为 &lt;stuproductPath&gt;/yimi_lessons/&lt;lessonId&gt;/&lt;tag&gt;.txt
	 */
	public static String updateVersion(String url, String lessonId, String tag) {
		// Falls back to the JVM temporary directory when no product path is set.
		String root = Constants.stuproductPath != null ? Constants.stuproductPath : System.getProperty("java.io.tmpdir");
		// Example: lessonId 42 and tag a give <root>/.../42/a.txt.
		File file = new File(new File(root, "yimi_lessons/" + lessonId), tag + ".txt");
		try {
			save(url, file);
			return file.getPath();
		} catch (Exception e) {
			Log.e("yimi.libs", "消息记录下载失败：" + url + " " + e.getMessage());
			return null;
		}
	}

	/** 下载 url 存为 file（目录没有时建好）；不是 200 时抛出。先写进 .part，下完才改名为 file：有 file 即已下完 */
	public static void save(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200 fails, even another 2xx code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			File part = new File(file.getPath() + ".part");
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				// A failed copy deletes the partial file so no stale .part is left behind.
				part.delete();
				throw e;
			} finally {
				out.close();
				in.close();
			}
			// renameTo reports failure by returning false rather than throwing, so it is turned
			// into an IOException here.
			if (!part.renameTo(file)) {
				throw new IOException("rename " + part);
			}
		} finally {
			conn.disconnect();
		}
	}
}
