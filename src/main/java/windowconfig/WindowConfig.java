/*
 * Keeps the display's pixel width and height in static fields that the rest of the app reads. Both
 * stay 0 until init has run, and a later init overwrites them.
 */
package windowconfig;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the app lays out for (the watch's round or square screen).
 */
public class WindowConfig {
    private static int width;
    private static int height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
