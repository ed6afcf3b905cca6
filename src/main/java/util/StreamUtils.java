/*
 * Closes a stream quietly: it skips null and swallows any exception that close throws.
 */
package util;

import java.io.Closeable;

/** Closing streams on the way out, ignoring failures to close. */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
