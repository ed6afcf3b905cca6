package com.ut.mini;

import android.app.Application;

import tracking.YunosCheck;

/**
 * Stand-in for the UT analytics SDK (com.ut.mini.UTAnalytics), which can't be had: init with the
 * app, and one default tracker that records the hits.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private volatile Application application;
    private volatile YunosCheck yunosCheck;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK with the app and its YunOS check. */
    public void d(Application app, YunosCheck check) {
        application = app;
        yunosCheck = check;
    }

    public Application getApplication() {
        return application;
    }

    boolean isYunos() {
        YunosCheck check = yunosCheck;
        return check != null && check.isYunos();
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
