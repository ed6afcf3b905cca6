/*
 * Closes a Closeable so that no Exception from close reaches the caller; only Errors still
 * propagate.
 */
package com.MelvaLor.Apollo.util;

import java.io.Closeable;

public class IOUtils {
    /** Closes c if not null, ignoring errors. */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
