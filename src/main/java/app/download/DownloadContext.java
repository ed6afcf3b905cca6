/*
 * Process-wide download state that init sets once. Both getters return null until init runs, and
 * later init calls change nothing, even when they pass different arguments.
 */
package app.download;

import android.content.Context;

public class DownloadContext {

    private static boolean initialized = false;
    private static Context appContext;
    private static volatile DownloadFactories instance;

    public static Context getAppContext() {
        return appContext;
    }

    public static DownloadFactories getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, DownloadFactories downloadFactories) {
        if (initialized) {
            return;
        }
        initialized = true;
        appContext = context;
        instance = downloadFactories;
        // A null argument still leaves a usable default set of factories in place.
        if (instance == null) {
            instance = new DownloadFactories();
        }

    }
}
