package utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a tap that follows the last allowed one within half a second.
 */
public class ClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastClick = -INTERVAL_MS;

    public static synchronized boolean allowClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) return false;
        lastClick = now;
        return true;
    }
}
