/*
 * Normalizes file paths so that different spellings of one path give the same string. It does this
 * by rebuilding the path from a stack of its segments.
 */
package util;

import java.util.ArrayDeque;
import java.util.Deque;

/** File paths in one form, so two spellings of the same path compare equal. */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * The path with repeated separators merged and "." and ".." segments resolved, always starting
     * with "/" ("/a//b/./c/../d" gives "/a/b/d"); null for a null or empty path.
     */
    public static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Deque<String> segments = new ArrayDeque<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                // A ".." with nothing left to drop is ignored, because pollLast on an empty deque
                // returns null: "/../a" gives "/a".
                segments.pollLast();
            } else {
                segments.addLast(segment);
            }
        }
        // Relative input becomes absolute, so "a/b" gives "/a/b". A path made only of separators
        // and dots, such as "/./", gives "/".
        return "/" + String.join("/", segments);
    }
}
