/*
 * Caches course images in two tiers: an in-memory map from URL to Bitmap, backed by files in a
 * directory and named by the MD5 of each URL. get checks memory, then disk. The blocking set(url)
 * downloads, checks that the bytes decode, writes the file and fills the map, but only on a miss.
 * The three-argument set runs that on a new thread and reports a size relative to the page. The
 * map is guarded by synchronizing on it, while disk and network work run outside the lock.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvano.library.utils.Log;
import com.pelvano.libs.draws.ICanvas;
import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程图片缓存：内存中保存图片，并以地址的 MD5 为文件名存于课程缓存目录
 */
public class ImageCache extends com.pelvano.libs.android.caches.ImageCache {

	private final String dir;

	/**
	 * May be null; fitPage then falls back to the full page size.
	 */
	private final CloudRoom room;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public ImageCache(String dir, CloudRoom room) {
		this.dir = dir;
		this.room = room;
	}

	/** 取得图片，没有时返回 null */
	public Bitmap get(String url) {
		if (url == null) {
			return null;
		}
		synchronized (this.bitmaps) {
			Bitmap bmp = this.bitmaps.get(url);
			// A recycled bitmap in the map counts as a miss and is replaced by a fresh decode from
			// disk.
			if (bmp != null && !bmp.isRecycled()) {
				return bmp;
			}
		}
		File file = this.getFile(url);
		if (!file.exists()) {
			return null;
		}
		// Decoding runs outside the lock, so two threads may decode the same file; the later put
		// wins.
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		if (bmp != null) {
			synchronized (this.bitmaps) {
				this.bitmaps.put(url, bmp);
			}
		}
		return bmp;
	}

	/** 同步下载图片到缓存（在工作线程调用） */
	public void set(String url) throws Exception {
		if (this.get(url) != null) {
			return;
		}
		byte[] data = download(url);
		// Decoding before saving keeps bytes that are not an image out of the disk tier.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bmp == null) {
			throw new Exception("图片格式错误：" + url);
		}
		save(data, this.getFile(url));
		synchronized (this.bitmaps) {
			this.bitmaps.put(url, bmp);
		}
	}

	/** 保存图片的副本（调用者随后会回收原图） */
	public void set(String url, Bitmap bmp) {
		if (url == null || bmp == null || bmp.isRecycled()) {
			return;
		}
		// The copy is what gets stored, so the caller may recycle bmp afterwards; a bitmap with no
		// config is copied as ARGB_8888.
		Bitmap copy = bmp.copy(bmp.getConfig() == null ? Bitmap.Config.ARGB_8888 : bmp.getConfig(), false);
		synchronized (this.bitmaps) {
			this.bitmaps.put(url, copy);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Re-encoded as lossless PNG for disk; a failed write is only logged and the memory entry
		// stays.
		copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			save(out.toByteArray(), this.getFile(url));
		} catch (Exception e) {
			Log.e("yimi.libs", "图片缓存写入失败：" + e.getMessage());
		}
	}

	/** 异步加载图片，结果由监听器告知（在加载线程上回调） */
	public void set(final String url, final OnImageLoaded onLoaded, final OnImageFailed onFailed) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp;
				try {
					// Both listeners run on this worker thread, not the main thread.
					ImageCache.this.set(url);
					bmp = ImageCache.this.get(url);
					if (bmp == null) {
						throw new Exception("图片读取失败：" + url);
					}
				} catch (Exception e) {
					Log.e("yimi.libs", "图片加载失败：" + url + " " + e.getMessage());
					if (onFailed != null) {
						onFailed.onFailed(url, e.getMessage(), e);
					}
					return;
				}
				int[] size = fitPage(bmp);
				if (onLoaded != null) {
					onLoaded.onLoaded(url, bmp, size[0], size[1]);
				}
			}
		}).start();
	}

	/** 图片按原比例适配页面后的大小（页面宽、高的千分之一） */
	private int[] fitPage(Bitmap bmp) {
		ICanvas canvas = this.room == null ? null : this.room.getCanvas();
		int pw = canvas == null ? 0 : canvas.getTouchLayer().getWidth();
		int ph = canvas == null ? 0 : canvas.getTouchLayer().getHeight();
		// Without a measured touch layer, or with an empty image, the full page of 1000 x 1000 is
		// returned.
		if (pw <= 0 || ph <= 0 || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
			return new int[] { 1000, 1000 };
		}
		// Fits the image inside the layer keeping its aspect ratio, then expresses each side in
		// thousandths of the layer. Example: for a layer of 1000 x 500 and an image of 400 x 400,
		// scale = min(2.5, 1.25) = 1.25, so w = round(400*1.25*1000/1000) = 500 and h =
		// round(400*1.25*1000/500) = 1000.
		double scale = Math.min((double) pw / bmp.getWidth(), (double) ph / bmp.getHeight());
		int w = (int) Math.round(bmp.getWidth() * scale * 1000 / pw);
		int h = (int) Math.round(bmp.getHeight() * scale * 1000 / ph);
		return new int[] { Math.min(w, 1000), Math.min(h, 1000) };
	}

	private File getFile(String url) {
		// The name depends only on the URL, so a URL always maps to the same file; url must not be
		// null here.
		return new File(this.dir, Md5Util.makeMd5Sum(url.getBytes()) + ".img");
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			// Any status other than 200, redirects included, is a failure whose message carries
			// the code.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("图片下载失败（" + code + "）：" + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// The connection is released whether the body was read or an exception was thrown.
			conn.disconnect();
		}
	}

	private static void save(byte[] data, File file) throws Exception {
		File parent = file.getParentFile();
		// Missing parent directories are created; an existing file is overwritten.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** 等比缩小图片，使其不超过指定宽高；null 返回 null */
	public static Bitmap compressImage(Bitmap bmp, int maxWidth, int maxHeight) {
		if (bmp == null) {
			return null;
		}
		// A non-positive bound, or an image already within both bounds, returns the same bitmap
		// rather than a copy.
		if (maxWidth <= 0 || maxHeight <= 0 || (bmp.getWidth() <= maxWidth && bmp.getHeight() <= maxHeight)) {
			return bmp;
		}
		// Example: 4000 x 3000 with bounds of 1000 x 1000 gives scale = min(0.25, 0.333) = 0.25,
		// so 1000 x 750. The max with 1 keeps a very thin image from reaching zero pixels.
		double scale = Math.min((double) maxWidth / bmp.getWidth(), (double) maxHeight / bmp.getHeight());
		int w = Math.max(1, (int) (bmp.getWidth() * scale));
		int h = Math.max(1, (int) (bmp.getHeight() * scale));
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	/** 等比缩小图片并以 JPEG 保存到指定路径 */
	public static void compressAndSaveBitmap(Bitmap bmp, String path, int maxWidth, int maxHeight) {
		Bitmap small = compressImage(bmp, maxWidth, maxHeight);
		if (small == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Saved as JPEG at quality 80; a failure is only logged, so the caller gets no signal.
		small.compress(Bitmap.CompressFormat.JPEG, 80, out);
		try {
			save(out.toByteArray(), new File(path));
		} catch (Exception e) {
			Log.e("yimi.libs", "图片保存失败：" + path + " " + e.getMessage());
		}
	}
}
