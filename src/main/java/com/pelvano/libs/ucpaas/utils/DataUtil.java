/*
 * Formats the current time with the given SimpleDateFormat pattern, in the default locale and time
 * zone.
 */
package com.pelvano.libs.ucpaas.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    public static String getCurTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
