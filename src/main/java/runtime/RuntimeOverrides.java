/*
 * A singleton that asks ActivityManager for the background restriction on each call and holds two
 * override values that are read through getters.
 */
package runtime;

import android.app.ActivityManager;
import android.content.Context;

import app.log.AppContextHolder;

/**
 * What the running device imposes on the network library: the system's background restriction of
 * this app, and a log level or config file override (none unless set).
 */
public class RuntimeOverrides {
    private static final RuntimeOverrides INSTANCE = new RuntimeOverrides();
    /**
     * -1 means no override, and isLogOverridden is true for any level of 0 or above.
     */
    private volatile int overrideLogLevel = -1;
    /**
     * Starts false and has no setter in this class.
     */
    private volatile boolean configOverrideDisabled;

    public static RuntimeOverrides getInstance() {
        return INSTANCE;
    }

    public boolean isBackgroundRestricted() {
        Context context = AppContextHolder.getContext();
        // Without a context or an ActivityManager, the answer is false, meaning not restricted.
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isBackgroundRestricted();
    }

    public boolean isLogOverridden() {
        return overrideLogLevel >= 0;
    }

    public int getOverrideLogLevel() {
        return overrideLogLevel;
    }

    public boolean isConfigOverrideDisabled() {
        return configOverrideDisabled;
    }
}
