/*
 * Every caller shares one static throttle, so a click on one view blocks clicks on any other view
 * for the window.
 */
package app.log;

import android.view.View;

import app.click.ClickThrottle;

/** Lets through one click per 600 ms across the views that ask. */
public final class ClickFilter {

    private static final ClickThrottle THROTTLE = new ClickThrottle(600);

    private ClickFilter() {
    }

    public static boolean isClickAllowed(View view) {
        return !THROTTLE.isTooFrequent();
    }
}
