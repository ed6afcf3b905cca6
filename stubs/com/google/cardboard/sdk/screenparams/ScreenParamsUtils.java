package com.google.cardboard.sdk.screenparams;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Cardboard SDK's screen parameters (not on Maven Central): it keeps the
 * display's pixel density, which the VR lens math reads.
 */
public class ScreenParamsUtils {
    private static float sXdpi;
    private static float sYdpi;

    public static synchronized void initScreenPixelDensityIfNeeded(Context context) {
        if (sXdpi > 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sXdpi = metrics.xdpi;
        sYdpi = metrics.ydpi;
    }
}
