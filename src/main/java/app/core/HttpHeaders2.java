/*
 * Static helpers for HTTP text. They check whether a URL starts with an http, https or ftp scheme,
 * ignoring case, and look up a header value by name, also ignoring case. They also split a
 * Content-Range value such as "bytes 12-195/200" into a ContentRange. The methods do not call each
 * other and share no state.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class HttpHeaders2 {
    /**
     * Holds one parsed Content-Range. A "*" part becomes -1. A number that fails to parse leaves
     * its field at 0.
     */
    public static class ContentRange {
        /**
         * 12
         */
        public long start;
        /**
         * 195
         */
        public long end;
        /**
         * 200
         */
        public long length;
        /**
         * bytes
         */
        public String unit;

        @Override
        public String toString() {
            return unit + " " + start + "-" + end + "/" + length;
        }
    }

    public static boolean isHttpUrl(String url) {
        if ((url == null) || (url.length() == 0)
        ||  !((url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://"))
        ||  (url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://"))
        ||  (url.length() > 5 && url.substring(0, 6).equalsIgnoreCase("ftp://")))) {
            return false;
        }
        return true;
    }

    /**
     * This is a linear scan. If two keys differ only in case, the one met first in the map's
     * iteration order wins.
     */
    public static String getHeaderValue(
            String header, HashMap<String, String> headers) {
        if (TextUtils.isEmpty(header) || headers == null || headers.size() == 0) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (header.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Example: "bytes 12-195/200" splits on the space into "bytes" and "12-195/200", then on "/"
     * into "12-195" and "200", then on "-" into start 12 and end 195. Extra spaces or slashes
     * yield null.
     */
    public static ContentRange parseContentRange(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return null;
        }
        String[] units = contentRange.split(" ");
        if (units.length != 2) {
            return null;
        }

        ContentRange range = new ContentRange();
        range.unit = units[0];
        String[] rs = units[1].split("/");
        if (rs.length != 2) {
            return null;
        }
        if ("*".equals(rs[1])) {
            range.length = -1;
        } else {
            try {
                range.length = Long.parseLong(rs[1]);
            } catch (NumberFormatException ignored) {
            }
        }

        if ("*".equals(rs[0])) {
            range.start = -1;
            range.end = -1;
        } else {
            // A range part that splits into other than two pieces, such as "5", returns with unit
            // and length set and start and end left at 0.
            String[] sts = rs[0].split("-");
            if (sts.length != 2) {
                return range;
            }
            try {
                range.start = Long.parseLong(sts[0]);
            } catch (NumberFormatException ignored) {
            }
            try {
                range.end = Long.parseLong(sts[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        return range;
    }


    public static final int NONE;

    static {
        NONE = 0;
        Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
    }
}
