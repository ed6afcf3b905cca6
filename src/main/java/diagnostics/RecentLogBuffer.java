/*
 * Process-wide singleton that keeps up to the 1000 most recent non-empty log lines in a Vector,
 * oldest first.
 */
package diagnostics;

import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

@Deprecated
public class RecentLogBuffer {
    private List<String> items = new Vector<>();
    private int maxSize = 1000;

    private RecentLogBuffer() {}

    private static RecentLogBuffer instance = new RecentLogBuffer();

    public static RecentLogBuffer getInstance() {
        return instance;
    }

    // Drops the oldest entry once the buffer is full
    public void add3(String log) {
        // Null and empty strings are ignored. At 1000 entries, adding one removes index 0 first,
        // so the size stays at 1000.
        if (!TextUtils.isEmpty(log)) {
            if (items.size() >= maxSize) {
                items.remove(0);
            }
            items.add(log);
        }
    }
}
