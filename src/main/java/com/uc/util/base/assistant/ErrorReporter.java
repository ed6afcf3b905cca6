/*
 * Logs the throwable with its stack trace at warning level under the tag "ErrorReporter". Nothing
 * is rethrown, and the class cannot be instantiated.
 */
package com.uc.util.base.assistant;

import android.util.Log;

/** Where caught exceptions that the caller goes on from are reported: the log. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        Log.w("ErrorReporter", "caught", throwable);
    }
}
