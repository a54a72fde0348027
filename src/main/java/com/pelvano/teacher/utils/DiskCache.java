/*
 * Caches serializable objects and bitmaps as files under the app's cache directory. A private
 * preferences file named record keeps the latest file path for each class name, or for the single
 * search slot. putAndUpdate builds the directory, records the path and then serializes the object,
 * or stores a bitmap as Base64 PNG text. get looks the path up again, parses the timestamp after
 * the last underscore and deletes the file once it is older than the CacheMap timeout. The
 * constructor must run before any other call, since every method relies on the static context and
 * preferences it sets.
 */
package com.pelvano.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DiskCache {


	/**
	 * Shared by all instances: createFile sets it just before putAndUpdate builds the file path,
	 * and the clear methods overwrite it.
	 */
	private static File mCacheDir = null;
	private static Context context;
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;

	private static String fileAbsPath = null;
	/**
	 * Timestamp parsed from the last path read by get, compared against the current time in
	 * milliseconds.
	 */
	private  long oldTime = 0;
	public static final int XOR_CONST = 0x99;


	/**
	 * Replaces the static context and preferences for every instance, so the most recently
	 * constructed cache decides where all of them read and write.
	 */
	public DiskCache(Context context) {
		DiskCache.context = context;
		sharedPreferences = context.getSharedPreferences("record", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

	}

	/**
	 * 根据类名和数据名获取文件路径
	 */
	private static void createFile(String className, String[] filePath, boolean isSearch) {

		// Search results share one directory named search instead of one per class, e.g. filePath
		// {"blog"} gives cacheDir/blog/search.
		if (isSearch) {
			mCacheDir = getDiskCacheDir(context, filePath, "search");
		} else{
			mCacheDir = getDiskCacheDir(context, filePath, className);
		}

		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * 缓存对象，存在则更新，不存在则新增
	 */
	public void putAndUpdate(String className, long lastModifyTime,Object data, String[] filePath, boolean isSearch) {
		createFile(className, filePath, isSearch);

		// Example: filePath {"blog","list"}, class Post and time 1700 give
		// cacheDir/blog/list/Post/blog_list_Post_1700; the number after the last underscore is
		// what get later reads as the file's age.
		fileAbsPath = createCacheFilePath(mCacheDir, filePath,
				className, lastModifyTime, isSearch);
		if (isSearch) {
			editor.putString("isSearch",fileAbsPath);
		} else {
			editor.putString(className,fileAbsPath);
		}
		// The mapping is committed before the data is written, so a failed write still leaves the
		// path recorded.
		editor.commit();
		writeObjectToFile(data, fileAbsPath);
	}

	/**
	 * 根据类名获取对应的数据对象
	 */
	public Object get(String className,boolean isArray, boolean isSearch) {
		Object data = null;
		if (isSearch) {
			fileAbsPath = sharedPreferences.getString("isSearch", "123");
		} else {
			fileAbsPath = sharedPreferences.getString(className, "123");
		}
			try {
				// With no stored mapping, the default 123 has no underscore, so the whole string
				// parses as timestamp 123; a non-numeric suffix throws, is caught, and null is
				// returned.
				File f = new File(fileAbsPath);
				// 文件名末尾的时间戳
				oldTime = Long.parseLong(fileAbsPath.substring(fileAbsPath.lastIndexOf("_") + 1));
				// A missing file, or one that resolves outside the cache directory, yields null
				// without being deleted.
				if (null == f || !f.exists() || !isInCacheDir(f)) {
				} else {
					// A timeout of 0 disables expiry; otherwise an expired file is deleted and
					// null is returned.
					if (System.currentTimeMillis() - oldTime >= CacheMap.getTimeOut() && CacheMap.getTimeOut() != 0) {
						clearCache(f);
					} else {
						if (isArray){
							ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
							data = (ArrayList<?>) ois.readObject();
						} else {
							ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
							data = ois.readObject();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
	}

	public Bitmap get(String className,int inSampleSize) {
		Bitmap bitmap = null;
		String path = sharedPreferences.getString(className, "123");
		// Unlike the object lookup, no expiry or location check applies here; if the file is
		// missing, read returns null and so does the decoded bitmap.
		if (path != null && !path.equals("123")){
			try {
				String tempBitmap = read(path);
				bitmap = stringtoBitmap(tempBitmap,inSampleSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * 清空当前缓存
	 *
	 */
	public void clearCache() {
		mCacheDir = new File(context.getCacheDir().getAbsolutePath()
				+ "/cache");
		clearCache(mCacheDir);

	}

	/**
	 * 清除当前搜索缓存
	 */
	public void clearSearchCache() {
		mCacheDir = new File(context.getCacheDir().getAbsolutePath()
				+ "/cache/blog/search");
		if (mCacheDir.exists() && mCacheDir != null) {
			clearCache(mCacheDir);
		}
	}
	/**
	 * 清除当前修改缓存
	 */
	public void clearSearchCache(String filePath) {
		mCacheDir = new File(context.getCacheDir().getAbsolutePath()
				+ "/cache/"+filePath);
		if (mCacheDir.exists() && mCacheDir != null) {
			clearCache(mCacheDir);
		}
	}
	/**
	 * 清除缓存
	 */
	private static void clearCache(File dir) {
		// Deletes depth-first; a directory is removed only when all its children are gone, so one
		// failed delete keeps every parent above it.
		if (!dir.exists()) {

		} else if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				clearCache(file);

			}
			if (dir.listFiles().length == 0) {
				dir.delete();
			}
		}
	}

	/**
	 * 获取缓存文件路径
	 */
	private static String getFilePath(String[] filePath, String className) {

		StringBuffer sb = new StringBuffer();
		if (filePath != null) {
			for (String str : filePath) {
				sb.append(str).append("/");
			}
		}
		if (className != null) {
			sb.append(className);
		}
		return sb.toString();
	}

	/**
	 * 获取缓存路径
	 */
	private static File getDiskCacheDir(Context context, String[] filePath,
			String className) {
		String filepath = getFilePath(filePath, className);
		String cachePath = context.getCacheDir().getAbsolutePath();

		return new File(cachePath + "/" + filepath);
	}

	/**
	 * 判断文件是否位于应用私有缓存目录内
	 */
	private static boolean isInCacheDir(File f) throws IOException {
		// The trailing separator stops a sibling directory such as cache-other from matching the
		// cache path as a prefix.
		String base = context.getCacheDir().getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	/**
	 * 重新生成文件路径
	 */
	private String createCacheFilePath(File directory, String[] filePath,
			String className, long lastModifyTime, boolean isSearch) {
		StringBuffer sb = new StringBuffer();
		for (String str : filePath) {
			sb.append(str).append("_");
		}
		if (isSearch == true) {
			sb.append("search");
		} else if (className != null) {
			sb.append(className);
		}
		sb.append("_").append(lastModifyTime);
		return directory.getAbsolutePath() + "/" + sb.toString();
	}

	/**
	 * 将对象写入存储卡
	 */
	private void writeObjectToFile(Object data, String fileAbsPath) {
		if (data instanceof Bitmap){
			try{
				String tempBitmap = bitmaptoString((Bitmap) data);
				save(fileAbsPath,tempBitmap);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			ObjectOutputStream objOut = null;
			try {
				File file = new File(fileAbsPath);
				objOut = new ObjectOutputStream(new FileOutputStream(file, false));
				objOut.writeObject(data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != objOut) {
					try {
						objOut.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * bitmap転String
	 *
	 */
	public String bitmaptoString(Bitmap bitmap) {

		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes,Base64.DEFAULT);

	}

	/**
	 * String转bitmap
	 *
	 */
	public  Bitmap stringtoBitmap(String string,int inSampleSize) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			if (string != null){
				byte[] bitmapArray;
				bitmapArray = Base64.decode(string, Base64.DEFAULT);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;// 如果为true，解码时只返回它的尺寸、类型和MimeType
				// Values above 1 shrink the decoded image, e.g. 2 gives half the width and half
				// the height.
				opt.inSampleSize = inSampleSize;
				bitmap = BitmapFactory.decodeByteArray(bitmapArray,
						0, bitmapArray.length, opt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public void save(String fileName, String content) throws Exception {

			File file = new File(fileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			outputStream.write(content.getBytes());
			outputStream.close();

	}
	public String read(String fileName) throws Exception {

			File file = new File(fileName);
			if (file.exists()){
				FileInputStream inputStream = new FileInputStream(file);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				byte[] buffered = new byte[1024];
				int len = 0;
			    // Copies the file in 1 KB chunks until end of stream, then decodes it with the
			    // platform charset, mirroring save, which encodes with getBytes.
			    while ((len = inputStream.read(buffered)) != -1){
					outputStream.write(buffered, 0, len);
              	}

			    byte[] data = outputStream.toByteArray();
			    String result = new String(data);
			    return result;
			}

		return null;
	}
}
