/*
 * Loads the lesson status table from an asset JSON file, which is read whole into a UTF-8 string
 * and parsed with JsonParseHelper.
 */
package com.pelvano.teacher.utils;

import android.content.Context;

import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 杂项工具
 */
public class Utils {

    /** 课程状态表（assets/course_lesson_status.json 的 status，键 subjectId、subjectName）；无该文件时为空表 */
    public static List<JsonMap<String, Object>> getLessonStatus(Context context) {
        String json = "";
        try {
            InputStream in = context.getAssets().open("course_lesson_status.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads in 1 KB chunks until read returns -1. The bytes are decoded only once
            // complete, so a multi-byte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            json = out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset leaves json empty, and that is still handed to the
            // parser.
            Log.e("Utils", "course_lesson_status.json: " + e);
        }
        return JsonParseHelper.getJsonMap(json).getList_JsonMap("status");
    }
}
