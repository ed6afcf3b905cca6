/*
 * Rejects calls that come within a set interval of the last accepted call, timed by the uptime
 * clock.
 */
package app.click;

import android.os.SystemClock;

public class ClickThrottle {
    // 两次有效点击之间的间隔
    private int intervalMillis;

    private long lastClickTime;

    public ClickThrottle(int intervalMillis) {
        // A negative interval is clamped to zero.
        this.intervalMillis = intervalMillis < 0 ? 0 : intervalMillis;
        lastClickTime = 0;
    }

    public final boolean isTooFrequent() {
        long current = SystemClock.uptimeMillis();
        // Only accepted calls move lastClickTime, so rejected calls never extend the wait; with
        // 600 ms, a call exactly 600 ms later is rejected and one at 601 ms passes.
        if (current - lastClickTime <= intervalMillis) {
            return true;
        } else {
            lastClickTime = current;
            return false;
        }
    }
}
