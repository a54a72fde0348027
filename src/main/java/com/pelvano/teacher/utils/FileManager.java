/*
 * Checks and tidies downloaded lesson files through one shared instance. Lesson directories come
 * from AppPaths.getLessonPath, and segment audio paths come from FileDownloader.mp3File.
 * existsMp3Files and checkMp3Files walk mp3List and hasVoice together by index.
 */
package com.pelvano.teacher.utils;

import android.os.Environment;

import com.pelvano.common.FileDownloader;
import com.pelvano.util.AppPaths;

import java.io.File;
import java.util.List;

/**
 * 下载的录播文件（AppPaths.rootPath 下，每节课一个目录；新版本录播的分段声音在课目录的 course 下）
 */
public class FileManager {

	private static final FileManager INSTANCE = new FileManager();

	public static FileManager getInstance() {
		return INSTANCE;
	}

	/** 课目录，没有时建好；外部存储不可用时为 false */
	public boolean existsDir(String lessonId) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(AppPaths.getLessonPath(lessonId));
		// True when the directory already existed or mkdirs just made it. A plain file at that
		// path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** relPath 相对 rootPath，如 "501/801.txt" */
	public boolean existsFile(String relPath) {
		return new File(AppPaths.rootPath, relPath).isFile();
	}

	public long getFileSize(String lessonId, String name) {
		// length() gives 0 for a file that does not exist.
		return new File(AppPaths.getLessonPath(lessonId), name).length();
	}

	public void deleteFile(String lessonId, String name) {
		new File(AppPaths.getLessonPath(lessonId), name).delete();
	}

	/** 有声音的各段（hasVoice 为 "1"）都已下载 */
	public boolean existsMp3Files(String lessonId, List<String> mp3List, List<String> hasVoice) {
		for (int i = 0; i < mp3List.size(); i++) {
			// hasVoice must be at least as long as mp3List. A segment without voice is never
			// checked, and an empty list gives true.
			if ("1".equals(hasVoice.get(i)) && !FileDownloader.mp3File(lessonId, mp3List.get(i)).isFile()) {
				return false;
			}
		}
		return true;
	}

	/** 删掉下载坏了的（空的）分段声音，下次进入时重新下载 */
	public void checkMp3Files(String lessonId, List<String> mp3List, List<String> hasVoice) {
		for (int i = 0; i < mp3List.size(); i++) {
			File f = FileDownloader.mp3File(lessonId, mp3List.get(i));
			// Only zero-length files are removed; a segment missing altogether is left to be
			// downloaded again.
			if (f.isFile() && f.length() == 0) {
				f.delete();
			}
		}
	}
}
