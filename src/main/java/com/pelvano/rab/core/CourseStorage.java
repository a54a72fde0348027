/*
 * A static holder for the recorded lesson being replayed: the directory of audio segments and the
 * track map of messages. The package-private set installs both at once, and clear resets them to
 * nothing and an empty map. Segment lookups list the directory on every call, so names and indices
 * follow the order returned by FileUtils.listFileNames.
 */
package com.pelvano.rab.core;

import com.android.mc.common.ParseUtils;
import com.android.mc.util.FileUtils;
import com.pelvano.libs.im.model.domain.UserMessageInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 正在回放的新版本录播（CourseLoader.load 读入）：课程的分段声音目录（课目录下 course，每段名为它结束的秒数，
 * 如 8.mp3 为第 1～8 秒）和轨迹（分段声音名 "course/8.mp3" → 秒 → 这一秒的消息）
 */
public class CourseStorage {

	private static File courseFile;
	private static Map<String, Map<Integer, List<UserMessageInfo>>> trackMap = new TreeMap<String, Map<Integer, List<UserMessageInfo>>>();

	public static void clear() {
		courseFile = null;
		trackMap = new TreeMap<String, Map<Integer, List<UserMessageInfo>>>();
	}

	static void set(File course, Map<String, Map<Integer, List<UserMessageInfo>>> track) {
		courseFile = course;
		trackMap = track;
	}

	/** 分段声音目录；没有读入或目录已不在时为 null */
	public static File getCourseFile() {
		// Rechecks on every call, so a deleted directory reads as null.
		return courseFile != null && courseFile.isDirectory() ? courseFile : null;
	}

	public static Map<String, Map<Integer, List<UserMessageInfo>>> getTrackMap() {
		return trackMap;
	}

	/** path 所指的分段声音在课程里的序号（从 0 起），不是分段声音时为 -1 */
	public static int getMediaIndex(String path) {
		// Only the part after the last '/' is compared, so "course/8.mp3" and "8.mp3" find the
		// same entry.
		return mp3Names().indexOf(path.substring(path.lastIndexOf('/') + 1));
	}

	/** 前（delta 为 -1）或后一段声音的名字，没有时为 null */
	public static String getSiblingMp3Name(String mp3Name, int delta) {
		List<String> names = mp3Names();
		int index = names.indexOf(mp3Name.substring(mp3Name.lastIndexOf('/') + 1)) + delta;
		// delta 0 always gives null. A name that is not found gives index -1 + delta, so with
		// delta 1 it returns the first segment.
		return index >= 0 && index < names.size() && delta != 0 ? "course/" + names.get(index) : null;
	}

	/** 这段声音结束的秒数 */
	public static int getMp3Length(String mp3Name) {
		// Takes the name after the last '/' and leaves its conversion, ".mp3" included, to
		// ParseUtils.toInt.
		return ParseUtils.toInt(mp3Name.substring(mp3Name.lastIndexOf('/') + 1));
	}

	private static List<String> mp3Names() {
		return Arrays.asList(FileUtils.listFileNames(getCourseFile()));
	}
}
