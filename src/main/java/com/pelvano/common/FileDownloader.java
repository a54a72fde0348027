/*
 * Each public download method builds parallel lists of source addresses and target files, then
 * hands them to download, which fetches them in order on a new thread through DowloadTxt.save.
 * When every file is saved, it posts the matching DownloadCallback method to the main looper.
 * setCallback must therefore be called before a batch finishes, or nothing is reported. A failure
 * stops the batch: later files are not fetched, while earlier ones stay on disk.
 */
package com.pelvano.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvano.api.ApiConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.libs.rooms.DowloadTxt;
import com.pelvano.teacher.utils.MyToast;
import com.pelvano.util.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录播文件的下载：轨迹、声音、分段声音、课件页和插图，存进课目录（AppPaths.getLessonPath）。
 * 下载在后台线程，全部下完后在主线程回调；有一个失败就提示“下载失败”，不回调。
 * 以 "/" 开头的地址相对接口地址（ApiConfig.getBaseUrl()）。
 */
public class FileDownloader {

	public interface DownloadCallback {
		void onTxtReady();

		void onVideoReady();

		void onMp3ListReady();

		void onPlayReady();
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final String relUrl;
	private DownloadCallback callback;

	public FileDownloader(Context context) {
		this(context, null);
	}

	/** relUrl：downloadTxt、downloadMp3 下载的地址 */
	public FileDownloader(Context context, String relUrl) {
		this.context = context;
		this.relUrl = relUrl;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void downloadTxt(String lessonId, String fileName) {
		download(one(relUrl), one(new File(AppPaths.getLessonPath(lessonId), fileName)), new Runnable() {
			@Override
			public void run() {
				callback.onTxtReady();
			}
		});
	}

	public void downloadMp3(String lessonId, String fileName) {
		download(one(relUrl), one(new File(AppPaths.getLessonPath(lessonId), fileName)), new Runnable() {
			@Override
			public void run() {
				callback.onVideoReady();
			}
		});
	}

	/** 新版本录播的分段声音：有声音的（hasVoice 为 "1"）存为课目录下 course/&lt;地址的文件名&gt; */
	public void downloadMp3List(List<String> mp3Urls, List<String> ids, List<String> hasVoice, String lessonId) {
		List<String> urls = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		// mp3Urls and hasVoice are read by the same index, so hasVoice needs at least as many
		// entries; entries not marked "1" are skipped.
		for (int i = 0; i < mp3Urls.size(); i++) {
			if ("1".equals(hasVoice.get(i))) {
				urls.add(mp3Urls.get(i));
				files.add(mp3File(lessonId, mp3Urls.get(i)));
			}
		}
		download(urls, files, new Runnable() {
			@Override
			public void run() {
				callback.onMp3ListReady();
			}
		});
	}

	/** 课件页和插图，文件名同 PlayRecordedActivity 读取时：.jpg、.png 地址取最后一段，课件页为 &lt;docId&gt;.jpg */
	public void downloadFiles(List<String> urls, String lessonId) {
		List<File> files = new ArrayList<File>();
		for (String url : urls) {
			String[] byDoc = url.split("docId=");
			// For example, ".../p/3.png" gives "3.png" and ".../show?docId=42" gives "42.jpg"; a
			// URL with docId= twice splits into three parts and falls back to its last path
			// segment.
			String name = url.endsWith(".jpg") || url.endsWith(".png") || byDoc.length != 2
					? url.substring(url.lastIndexOf('/') + 1) : byDoc[1] + ".jpg";
			files.add(new File(AppPaths.getLessonPath(lessonId), name));
		}
		download(urls, files, new Runnable() {
			@Override
			public void run() {
				callback.onPlayReady();
			}
		});
	}

	public static File mp3File(String lessonId, String mp3Url) {
		return new File(AppPaths.getLessonPath(lessonId) + "/course", mp3Url.substring(mp3Url.lastIndexOf('/') + 1));
	}

	public static String toAbsoluteUrl(String url) {
		// For example, "/files/a.mp3" becomes the base URL followed by "/files/a.mp3"; a full URL
		// passes through unchanged.
		return url.startsWith("/") ? ApiConfig.getBaseUrl() + url : url;
	}

	private static <T> List<T> one(T item) {
		List<T> list = new ArrayList<T>();
		list.add(item);
		return list;
	}

	private void download(final List<String> urls, final List<File> files, final Runnable done) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An empty list skips the loop, so the callback is posted at once with nothing
				// downloaded.
				for (int i = 0; i < urls.size(); i++) {
					try {
						DowloadTxt.save(toAbsoluteUrl(urls.get(i)), files.get(i));
					} catch (Exception e) {
						AppLogger.log("FileDownloader", "下载失败：" + urls.get(i) + " " + e);
						// The partial file is removed so a later attempt does not find a truncated
						// copy; return skips the remaining files and the callback.
						files.get(i).delete();
						MyToast.showToast(context, "下载失败");
						return;
					}
				}
				if (callback != null) {
					MAIN.post(done);
				}
			}
		}).start();
	}
}
