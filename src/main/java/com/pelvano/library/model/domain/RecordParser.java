/*
 * Turns raw track lines into RecordEntry objects, then answers time-based queries over that list.
 * parseRecords keeps only lines with a numeric time and a known command, scales point coordinates
 * to the canvas size, and fills the fields each type uses. buildSegments, getRecordsAfterMove and
 * the find methods walk the list in order and assume it is sorted by ascending time, as a track
 * written in send order would be.
 */
package com.pelvano.library.model.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录播轨迹（老版本录播的 &lt;id&gt;.txt）的读取与查找。
 * 轨迹是课堂中转服务器转发的消息，一行一条："&lt;发送者账号&gt;;&lt;毫秒时间戳&gt;;&lt;命令&gt;"，命令为课堂的
 * INT（老师进入）、INTREV（学生进入）、C,颜色、P,x,y,x,y…、E,x,y…（坐标为画布宽高的比例）、U,0、CLR、
 * ADD,页、DEL,页、MOVE,页（页从 0 起）、W,起始页,地址,地址…（课件页）、UPLOADPIC,页,地址,宽,高、AUT/UNAUT,账号、FINISH。
 * 其余的行（系统消息等）不是录播记录。
 */
public class RecordParser {

	/**
	 * Maps each command word to the record type the playback code checks; a command not listed
	 * here drops its line.
	 */
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		// Read as alternating command and type pairs; AUT and UNAUT both map to "authorization",
		// so the record alone does not say which one it was.
		String[] pairs = { "INT", "teacher", "INTREV", "student", "C", "paint", "P", "point", "E", "eraser", "U", "undo",
				"CLR", "clr", "ADD", "add", "DEL", "del", "MOVE", "move", "W", "coursewareAddress", "UPLOADPIC", "uploadpic",
				"AUT", "authorization", "UNAUT", "authorization", "FINISH", "FINISH" };
		for (int i = 0; i < pairs.length; i += 2) {
			TYPES.put(pairs[i], pairs[i + 1]);
		}
	}

	private final List<String> lines;
	private final int width;
	private final int height;

	/** width、height：回放画布的大小，点坐标按它换算 */
	public RecordParser(List<String> lines, int width, int height) {
		this.lines = lines;
		this.width = width;
		this.height = height;
	}

	public List<RecordEntry> parseRecords() {
		List<RecordEntry> records = new ArrayList<RecordEntry>();
		Map<String, String> colors = new HashMap<String, String>();
		for (String line : lines) {
			// The limit of 3 leaves any further semicolons inside the command text.
			String[] parts = line.split(";", 3);
			// Drops lines without three parts or with a non-numeric time, such as system messages.
			if (parts.length < 3 || !parts[1].matches("\\d+")) {
				continue;
			}
			// Splits the command, for example "P,0.1,0.2" gives ["P","0.1","0.2"].
			String[] args = parts[2].split(",");
			RecordEntry r = new RecordEntry();
			r.type = TYPES.get(args[0]);
			if (r.type == null) {
				continue;
			}
			r.timeText = parts[1];
			String arg = args.length > 1 ? args[1] : null;
			if (r.type.equals("teacher") || r.type.equals("student")) {
				r.value = parts[0];
			} else if (r.type.equals("paint")) {
				r.paintInfo = arg;
				// Remembers the sender's latest colour, so later strokes from the same sender use
				// it; senders with no C line draw in "black".
				colors.put(parts[0], arg);
			} else if (r.type.equals("point")) {
				r.role = parts[0];
				r.pointColor = colors.containsKey(parts[0]) ? colors.get(parts[0]) : "black";
				r.points = new ArrayList<PointEntry>();
				// Reads x,y pairs; an odd trailing number is ignored. With an 800×600 canvas,
				// "P,0.5,0.25" gives the point (400, 150).
				for (int i = 1; i + 1 < args.length; i += 2) {
					r.points.add(new PointEntry(Float.parseFloat(args[i]) * width, Float.parseFloat(args[i + 1]) * height));
				}
			} else if (r.type.equals("eraser")) {
				r.eraserPoints = new ArrayList<EraserPoint>();
				for (int i = 1; i + 1 < args.length; i += 2) {
					r.eraserPoints.add(new EraserPoint(Float.parseFloat(args[i]) * width, Float.parseFloat(args[i + 1]) * height));
				}
			} else if (r.type.equals("add")) {
				r.insertIndex = arg;
			} else if (r.type.equals("del")) {
				r.removeIndex = arg;
			} else if (r.type.equals("move")) {
				r.moveKey = arg;
			} else if (r.type.equals("coursewareAddress")) {
				// Skips the command and the start page, so "W,2,a,b" stores [a, b]; the start page
				// itself is not kept.
				r.pageUrls = new ArrayList<String>(Arrays.asList(args).subList(Math.min(2, args.length), args.length));
			} else if (r.type.equals("uploadpic") && args.length > 4) {
				r.imagePath = args[2];
				// Keeps everything after "UPLOADPIC,", that is "page,url,width,height".
				r.sizeText = parts[2].substring(args[0].length() + 1);
				r.scaleX = Float.parseFloat(args[3]);
				r.scaleY = Float.parseFloat(args[4]);
			}
			records.add(r);
		}
		return records;
	}

	/** 每次翻页开始一段；第一段从第一条记录开始，没有页码 */
	public List<RecordSegment> buildSegments(List<RecordEntry> records) {
		List<RecordSegment> segments = new ArrayList<RecordSegment>();
		if (!records.isEmpty()) {
			// The first segment starts at the first record and has a null page key.
			segments.add(new RecordSegment(records.get(0).getTime(), null));
		}
		for (RecordEntry r : records) {
			if ("move".equals(r.getType())) {
				segments.add(new RecordSegment(r.getTime(), r.getMoveKey()));
			}
		}
		return segments;
	}

	/** 时间在 [from, to] 内的记录 */
	public List<RecordEntry> getRecordsInRange(List<RecordEntry> records, long from, long to) {
		List<RecordEntry> range = new ArrayList<RecordEntry>();
		for (RecordEntry r : records) {
			if (r.getTime() >= from && r.getTime() <= to) {
				range.add(r);
			}
		}
		return range;
	}

	/** time 之前翻到 moveKey 页的次数 */
	public int countMoveRecords(List<RecordEntry> records, String moveKey, long time) {
		int count = 0;
		for (RecordEntry r : records) {
			if (r.getTime() < time && "move".equals(r.getType()) && moveKey.equals(r.getMoveKey())) {
				count++;
			}
		}
		return count;
	}

	/** time 之前画在 moveKey 页上的记录（笔迹、橡皮、撤销、画笔、插图），翻回该页时重画；清屏（清空所有页，回到第 0 页）后的才算 */
	public List<RecordEntry> getRecordsAfterMove(List<RecordEntry> records, String moveKey, long time) {
		List<RecordEntry> onPage = new ArrayList<RecordEntry>();
		boolean inPage = false;
		for (RecordEntry r : records) {
			// Stops at the first record at or after time, which relies on ascending order.
			if (r.getTime() >= time) {
				break;
			}
			String type = r.getType();
			if (type.equals("move")) {
				// Each page change turns collecting on or off, depending on whether it goes to
				// moveKey.
				inPage = moveKey.equals(r.getMoveKey());
			} else if (type.equals("clr")) {
				// A clear empties every page and returns to page 0, so strokes drawn before it are
				// dropped and collecting resumes only if moveKey is "0".
				onPage.clear();
				inPage = "0".equals(moveKey);
			} else if (inPage && Arrays.asList("point", "eraser", "undo", "paint", "uploadpic").contains(type)) {
				onPage.add(r);
			}
		}
		return onPage;
	}

	/** 时间不晚于 time 的最后一条记录的下标（没有时为 0） */
	public int findRecordIndex(List<RecordEntry> records, long time) {
		int index = 0;
		// Stops at the first later record. For times 10, 20, 30 and time 25 the result is 1; for
		// time 5 it is 0, the same as for time 10.
		for (int i = 0; i < records.size() && records.get(i).getTime() <= time; i++) {
			index = i;
		}
		return index;
	}

	/** time 所在的段（开始不晚于 time 的最后一段） */
	public int findSegmentIndex(List<RecordSegment> segments, long time) {
		int index = 0;
		// Like findRecordIndex but on segment start times, and it returns 0 when no segment starts
		// by time.
		for (int i = 0; i < segments.size() && segments.get(i).getStartTime() <= time; i++) {
			index = i;
		}
		return index;
	}
}
