/*
 * Turns a Date into the eight-digit yyyyMMdd day stamp, formatted with the US locale so the digits
 * never depend on the device's language.
 */
package ulog.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day part of log file names.
 */
public class DateUtils {
    /** The format flags of the day stamps: none, plain yyyyMMdd. */
    public static final int flags = 0;

    public static String formatDate(Date date) {
        // A new formatter is built on each call, because a shared SimpleDateFormat is not safe to
        // use across threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }
}
