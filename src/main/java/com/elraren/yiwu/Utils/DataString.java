/*
 * Formats the device's current time in the default time zone, using a new formatter on each call
 * so that no SimpleDateFormat is shared between threads.
 */
package com.elraren.yiwu.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataString {

    /** The current local date and time, e.g. "2019-01-31 08:15". */
    public static String StringData() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
