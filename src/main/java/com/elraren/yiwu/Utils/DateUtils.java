/*
 * Time helpers for "yyyy-MM-dd HH:mm:ss" strings in the default time zone. getTimeDifference1
 * parses both strings through parse and returns end minus start, which is negative when end is
 * earlier. If either string fails both patterns, it prints the trace and returns 0, the same
 * result as two equal times.
 */
package com.elraren.yiwu.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The time "of the web site": no outside host is asked, the local clock answers. */
    public static String getWebsiteDatetime(String webUrl) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** Milliseconds from start to end, both "yyyy-MM-dd HH:mm:ss" (or without seconds). */
    public static long getTimeDifference1(String start, String end) {
        try {
            // Example: a start at 10:00 and an end at 10:01:30 on the same day give 90000.
            return parse(end).getTime() - parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Tries the full pattern first; text without seconds fails it and is retried with the minute
     * pattern.
     */
    private static Date parse(String time) throws ParseException {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        }
    }
}
