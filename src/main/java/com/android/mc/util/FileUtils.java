/*
 * Lists the entries of a directory ordered by the number at the start of each name, then by the
 * whole name, and deletes paths through DataCleanManager. listFileNames returns the names in that
 * same order.
 */
package com.android.mc.util;

import com.android.mc.common.ParseUtils;
import com.pelvano.teacher.utils.DataCleanManager;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 目录里的文件：按名字开头的数字排列（"8.mp3" 在 "16.mp3" 前）；删除整个目录
 */
public class FileUtils {

	/** 目录不存在时为空 */
	public static File[] listFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		// A null dir, a path that does not exist or a path that is not a directory gets null from
		// listFiles and ends here.
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Names with no leading number count as 0, so "a.txt" and "b.txt" tie, fall back
				// to compareTo, and both sort before "1.mp3".
				int byNumber = ParseUtils.toInt(a.getName()) - ParseUtils.toInt(b.getName());
				return byNumber != 0 ? byNumber : a.getName().compareTo(b.getName());
			}
		});
		return files;
	}

	public static String[] listFileNames(File dir) {
		File[] files = listFiles(dir);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		return names;
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(File file) {
		DataCleanManager.deleteFolderFile(file.getPath(), true);
	}
}
