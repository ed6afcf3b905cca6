/*
 * Null-tolerant checks: isEmpty treats null as empty, and isBlank also treats whitespace-only
 * strings as blank.
 */
package com.MelvaLor.Apollo;

/** String checks used before values go to the engine. */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * For example, "  " is blank but not empty.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The url as the engine takes it: trimmed, "" for null. */
    public static String formatUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
