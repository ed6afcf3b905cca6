/*
 * Replaces the adapter's drawable with an Android TransitionDrawable whose first layer is the
 * drawable currently shown and whose second is the new one, then starts it for the stored duration
 * in milliseconds. It returns true on every call.
 */
package transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;

    public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, ViewAdapter adapter) {
        ViewAdapter f = adapter;
        Drawable previous = f.getCurrentDrawable();
        // With nothing shown yet, a ColorDrawable of color 0, which is fully transparent, becomes
        // the first layer, so the new drawable animates in from clear.
        if (previous == null) {
            previous = new ColorDrawable(0);
        }

        TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[] {previous, current});
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        f.setDrawable(transitionDrawable);

        return true;
    }
}
