/*
 * Names the app's files on external storage. rootPath is not final, so getLessonPath follows any
 * later change to it.
 */
package com.pelvano.util;

import android.os.Environment;

/**
 * 应用在外部存储上的文件
 */
public class AppPaths {

    /** 选图、拍照时的临时图片 */
    public static final String TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/SampleCoTeacher/temp.jpg";

    /** 下载的录播：每节课一个目录 */
    public static String rootPath = Environment.getExternalStorageDirectory() + "/SampleCoTeacher/recorded";

    public static String getLessonPath(String lessonId) {
        return rootPath + "/" + lessonId;
    }
}
