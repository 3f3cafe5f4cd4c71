/*
 * Formats unix-second timestamps and durations for display. Timestamps are multiplied by 1000 into
 * a millisecond Date, relative times are measured against the device clock, and durations are
 * split into minutes and seconds.
 */
package com.dalbeto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time formatting; server times are unix seconds. */
public class TimeUtils {

    private static String format(String pattern, long millis) {
        // Creates a new formatter on every call, because SimpleDateFormat is not thread-safe; the
        // output uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getFormatTime(Long seconds) {
        // A null argument throws NullPointerException when it is unboxed.
        return format("MM-dd HH:mm", seconds * 1000L);
    }

    /** Relative time of a live message (unix seconds): 刚刚, n分钟前, n小时前, else the date. */
    public static String getTimeDisplayForLive(long seconds) {
        // For example, a message 150 s old gives 150/60 = 2, so "2分钟前", and one 7300 s old gives 2
        // hours. Anything 86400 s or older falls through to the date, and a future time gives a
        // negative diff, which reads as "刚刚".
        long diff = System.currentTimeMillis() / 1000L - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        return format("MM-dd HH:mm", seconds * 1000L);
    }

    /** Media length in seconds as "mm:ss"; an empty or bad value gives "00:00". */
    public static String getUITime2(String seconds) {
        long total = 0;
        try {
            // A null or non-numeric string throws here and is swallowed, so total stays 0 and the
            // result is "00:00".
            total = Long.parseLong(seconds.trim());
        } catch (Exception e) {
        }
        // Minutes are not capped at 59: an input of 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }
}
