package com.bralarex.framework.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化 of epoch milliseconds in the default time zone; t <= 0 gives "".
 */
public class TimeUtil {

    private static String format(long t, String pattern) {
        return t <= 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    /**
     * "HH:mm"
     */
    public static String getTimeDay(long t) {
        return format(t, "HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" when withTime is false.
     */
    public static String TimeFormat(long t, boolean withTime) {
        return format(t, withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeFormat(long t) {
        return format(t, "yyyy-MM-dd HH:mm:ss");
    }
}
