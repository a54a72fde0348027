/*
 * Logs a cache file that could not be read and deletes it if it is a regular file.
 */
package com.android.mc.file;

import com.pelvano.library.common.AppLogger;

import java.io.File;

/**
 * 缓存文件的检查
 */
public class FileHelper {

	/** 缓存目录里应有的文件读不出来：坏文件删掉，下次从录播列表进入时重新下载 */
	public static void handleMissingFile(String dir, String fileName) {
		File file = new File(dir, String.valueOf(fileName));
		AppLogger.log("FileHelper", "缓存文件缺失或损坏：" + file);
		// A directory or a path that does not exist is left in place; a null name becomes a file
		// named "null".
		if (file.isFile()) {
			file.delete();
		}
	}
}
