/*
 * Reads a UTF-8 text file into a list of its lines. A null path gives an empty list. A failure
 * while opening or reading is logged, not thrown, and the method returns whatever lines were
 * collected before it.
 */
package com.pelvano.libs.rooms;

import com.pelvano.library.utils.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取文本文件
 */
public class FileRead {

	/** 按行读取（UTF-8），文件不存在或为 null 时返回空表 */
	public static List<String> getStrings(String path) {
		List<String> lines = new ArrayList<String>();
		if (path == null) {
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					lines.add(line);
				}
			} finally {
				// Closing in finally releases the file even when readLine throws partway; the
				// lines already added are still returned.
				reader.close();
			}
		} catch (Exception e) {
			Log.e("yimi.libs", "读取文件失败：" + path + " " + e.getMessage());
		}
		return lines;
	}
}
