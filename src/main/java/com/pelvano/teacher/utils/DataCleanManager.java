/*
 * Sums and clears cache folders. getCacheSize walks each directory recursively through
 * getFolderSize and renders the total in B, KB, MB or GB. deleteFolderFile removes a tree depth
 * first.
 */
package com.pelvano.teacher.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /** 各目录合计大小，如 "1.25MB" */
    public static String getCacheSize(File... dirs) throws Exception {
        long size = 0;
        for (File dir : dirs) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    /** 删除目录下的文件，deleteThisPath 为 true 时连目录一起删除 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children go first, because File.delete fails on a directory that still has
                // entries.
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        // With deleteThisPath false, only the top directory survives. A plain file at filePath is
        // removed either way.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file or for a missing or unreadable path; a missing
            // path counts as 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Example: 1310720 bytes divides twice to 1.25 and prints "1.25MB". The cap keeps anything
        // from 1024 GB upward in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }
}
