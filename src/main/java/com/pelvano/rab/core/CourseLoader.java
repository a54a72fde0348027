/*
 * Reads a recorded lesson folder into a map from audio piece to second to messages, stores it in
 * CourseStorage, then opens RabActivity. The constructor must run first, because it sets up the
 * replay room and announces it to listeners. Each message goes to the audio piece whose number is
 * the smallest one not below the message's second, and messages from all .txt files in the folder
 * are merged.
 */
package com.pelvano.rab.core;

import android.content.Context;
import android.content.Intent;

import com.android.mc.common.ParseUtils;
import com.android.mc.util.FileUtils;
import com.pelvano.json.JsonUtil;
import com.pelvano.libs.im.model.domain.UserMessageInfo;
import com.pelvano.libs.roomUitl.ContorlState;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.FileRead;
import com.pelvano.rab.view.RabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 新版本录播的读入与回放：课目录里的轨迹 &lt;id&gt;.txt 一行一条消息 "&lt;秒&gt;;&lt;UserMessageInfo 的 JSON&gt;"，
 * 分段声音在 course 目录下（见 CourseStorage）。回放在 CloudRoom.instance 这间回放教室的黑板上。
 */
public class CourseLoader {

	/** 分段声音目录的文件及其名字（最后一个的数字为课程的总秒数） */
	public static File[] courseFiles;
	public static String[] courseFileNames;

	/**
	 * Orders pieces by their end second; because TreeMap uses this comparator, two names with the
	 * same length count as one key.
	 */
	private static final Comparator<String> BY_END_SECOND = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			return CourseStorage.getMp3Length(a) - CourseStorage.getMp3Length(b);
		}
	};

	private final Context context;

	/** 开一间回放教室，告诉回放界面（ContorlState 的监听者）好把黑板交给它 */
	public CourseLoader(Context context) {
		this.context = context;
		// Replaces any earlier CloudRoom.instance with a new replay room.
		CloudRoom.instance = CloudRoom.createReplayRoom(context);
		ContorlState.getInstances().eventCloudRoomInfo.fire(this, CloudRoom.instance);
	}

	/** params：课目录、标题、课程编号；读入轨迹后打开 RabActivity */
	public void load(String[] params) {
		File dir = new File(params[0]);
		File course = new File(dir, "course");
		String[] pieces = FileUtils.listFileNames(course);
		// Keys are "course/" plus a piece name, sorted by the comparator above.
		Map<String, Map<Integer, List<UserMessageInfo>>> track = new TreeMap<String, Map<Integer, List<UserMessageInfo>>>(BY_END_SECOND);
		for (File f : FileUtils.listFiles(dir)) {
			if (!f.getName().endsWith(".txt")) {
				continue;
			}
			for (String line : FileRead.getStrings(f.getPath())) {
				String[] parts = line.split(";", 2);
				if (parts.length < 2) {
					continue;
				}
				int second = ParseUtils.toInt(parts[0]);
				String mp3 = "";
				// Assumes names are listed in ascending order. With pieces 60, 120 and 180 and
				// second 90, the loop takes 180, then 120, then stops at 60, giving "course/120".
				for (int i = pieces.length - 1; i >= 0 && ParseUtils.toInt(pieces[i]) >= second; i--) {
					mp3 = "course/" + pieces[i];
				}
				// A second past the last piece goes into the last piece; with no pieces the key
				// stays "".
				if (mp3.isEmpty() && pieces.length > 0) {
					mp3 = "course/" + pieces[pieces.length - 1];
				}
				if (!track.containsKey(mp3)) {
					track.put(mp3, new TreeMap<Integer, List<UserMessageInfo>>());
				}
				Map<Integer, List<UserMessageInfo>> seconds = track.get(mp3);
				if (!seconds.containsKey(second)) {
					seconds.put(second, new ArrayList<UserMessageInfo>());
				}
				seconds.get(second).add((UserMessageInfo) JsonUtil.toObject(parts[1], UserMessageInfo.class));
			}
		}
		// Stored before the activity starts, so RabActivity can read the track when it opens.
		CourseStorage.set(course, track);
		Intent intent = new Intent(context, RabActivity.class);
		// Passes the folder, title and lesson number on unchanged.
		intent.putExtra("pathAndTitle", params);
		context.startActivity(intent);
	}

	public boolean isReady() {
		// True once load has stored at least one message.
		return !CourseStorage.getTrackMap().isEmpty();
	}

	/** 翻页消息 */
	public boolean isPageMessage(UserMessageInfo info) {
		return "goto".equals(info.getCommand());
	}
}
