package unet.org.chromium.base;

import android.content.Context;

/**
 * Stand-in of the Chromium base ContextUtils bundled in the unet engine (not to be had here):
 * holds the application context for the engine.
 */
public class ContextUtils {
    private static Context sApplicationContext;

    public static void initApplicationContext(Context appContext) {
        sApplicationContext = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
