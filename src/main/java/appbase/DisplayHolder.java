/*
 * A mutable static slot that stays null until some code assigns it.
 */
package appbase;

import android.util.DisplayMetrics;

/**
 * The display metrics of the app's context, taken at its start.
 */
public class DisplayHolder {
    public static DisplayMetrics displayMetrics;
}
