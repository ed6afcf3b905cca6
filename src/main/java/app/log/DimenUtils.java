/*
 * Uses the system display metrics, read once at class load, and rounds dp to the nearest pixel. At
 * density 2.75, 10 dp gives 27.5 + 0.5, which truncates to 28 px.
 */
package app.log;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's display metrics and dp-to-pixel conversion. */
public final class DimenUtils {

    public static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public static final DisplayMetrics displayMetrics = metrics;

    private DimenUtils() {
    }

    public static int dpToPx(int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }
}
