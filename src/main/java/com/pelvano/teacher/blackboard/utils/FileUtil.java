/*
 * Stores and loads text in the app's private internal storage under a name that always ends in
 * ".txt". save overwrites the file with the content's bytes, and read returns the whole file as
 * one string. Both use the Context passed to the constructor.
 */
package com.pelvano.teacher.blackboard.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 方法：save()写入文件，read()读取文件
 * 
 */

public class FileUtil {

	public static final String TAG = "FileUtil";

	private Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	/**
	 * 写入文件
	 * 
	 * @param fileName
	 * @param content
	 * @throws Exception
	 */
	public void save(String fileName, String content) throws Exception {
		// The suffix is added the same way in read, so "notes" maps to "notes.txt" in both
		// methods.
		if (!fileName.endsWith(".txt"))
			fileName = fileName + ".txt";

		byte[] temp = fileName.getBytes("utf-8");
		Log.e(TAG, new String(temp, "utf-8"));
		fileName = new String(temp, "utf-8");
		Log.e(TAG, fileName);

		FileOutputStream outStream = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		// Uses the platform default charset, which matches the decoding done by toString in read.
		outStream.write(content.getBytes());
		outStream.close();
	}

	/**
	 * 读取文件内容
	 * 
	 * @param fileName
	 * @throws Exception
	 */
	public String read(String fileName) throws Exception {
		if (!fileName.endsWith(".txt"))
			fileName = fileName + ".txt";
		
		// Throws if no file with this name was saved before.
		FileInputStream inStream = context.openFileInput(fileName);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		outStream.close();
		// 返回字符串
		return outStream.toString();

	}

}
