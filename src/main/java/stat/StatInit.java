/*
 * Only forwards to AnalyticsBridge and keeps no state of its own.
 */
package stat;

import app.stat.AnalyticsBridge;

/**
 * Whether the analytics SDK is ready for events.
 */
public class StatInit {
    public static boolean isEnabled() {
        return AnalyticsBridge.isInitialized();
    }
}
