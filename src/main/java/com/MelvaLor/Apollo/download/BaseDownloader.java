/*
 * Holds a logcat switch and a url shortener for log lines.
 */
package com.MelvaLor.Apollo.download;

/** Shared settings of the SDK's downloaders. */
public class BaseDownloader {
    public static final boolean LOGCAT = true;
    private static final int URL_LOG_LENGTH = 64;

    /** The url shortened for the log: its first 64 characters and "...". */
    public static String getTruncateUrl(String url) {
        // Null, and urls of 64 characters or fewer, come back unchanged. A 100-character url
        // becomes its first 64 characters plus "...", 67 in all.
        if (url == null || url.length() <= URL_LOG_LENGTH) {
            return url;
        }
        return url.substring(0, URL_LOG_LENGTH) + "...";
    }
}
