/*
 * Formats the date dayOffset days from now, for example -1 for yesterday. Calendar.add carries
 * over month and year ends.
 */
package com.pelvano.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 字符串与日期工具
 */
public class StringUtils {

    /** 今天前后 dayOffset 天的日期（yyyy-MM-dd） */
    public static String getDataDay(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
