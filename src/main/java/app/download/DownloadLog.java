/*
 * Routes the deprecated static helpers through a replaceable Logger2 under one fixed tag. The
 * built-in logger runs String.format only when arguments are present. Only its error level then
 * writes to android.util.Log, and the other levels produce no output. setLogger swaps the sink for
 * all later calls, and setting it to null silences every helper because each one checks for null.
 */
package app.download;

import android.util.Log;

public class DownloadLog {
    private static Logger2 logger = new Logger2() {
        @Override
        public void i(String tag, String message, Object... args) {
            // Skipping the format call when there are no args keeps a message with a literal
            // percent sign from being parsed as a format string.
            if (args != null && args.length != 0) {
                message = String.format(message, args);
            }
        }

        @Override
        public void d(String tag, String message, Object... args) {
            if (args != null && args.length != 0) {
                message = String.format(message, args);
            }
        }

        @Override
        public void e(String tag, String message, Object... args) {
            if (args != null && args.length != 0) {
                message = String.format(message, args);
            }
            Log.e(tag, message);
        }

        @Override
        public void w(String tag, String message, Object... args) {
            if (args != null && args.length != 0) {
                message = String.format(message, args);
            }
        }
    };

    @Deprecated
    public static void error(String message) {
        String tag = "UcDownloader";
        // Empty args mean the message is passed on unformatted.
        Object[] args = {};
        if (logger != null) {
            logger.e(tag, message, args);
        }
    }

    @Deprecated
    public static void debug(String message) {
        String tag = "UcDownloader";
        Object[] args = {};
        if (logger != null) {
            logger.d(tag, message, args);
        }
    }

    @Deprecated
    public static void info(String message) {
        String tag = "UcDownloader";
        Object[] args = {};
        if (logger != null) {
            logger.i(tag, message, args);
        }
    }

    @Deprecated
    public static void warn(String message) {
        String tag = "UcDownloader";
        Object[] args = {};
        if (logger != null) {
            logger.w(tag, message, args);
        }
    }

    public static void setLogger(Logger2 logger) {
        DownloadLog.logger = logger;
    }

    public interface Logger2 {
        void d(String tag, String message, Object... args);

        void e(String tag, String message, Object... args);

        void i(String tag, String message, Object... args);

        void w(String tag, String message, Object... args);
    }
}
