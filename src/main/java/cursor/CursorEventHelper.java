/*
 * Builds synthetic touch events and finds the view that a cursor touch would act on. It needs no
 * state between calls.
 */
package cursor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Touches made by a VR cursor instead of a finger. */
public class CursorEventHelper {
    /** A touch event at (x, y) with the given action and input source. */
    public static MotionEvent createCursorEvent(float x, float y, int action, int source) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and metaState is 0. The event comes from
        // MotionEvent's pool, so the caller should recycle it when done.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setSource(source);
        return event;
    }

    /** The view a cursor over view would act on: the first clickable view in its tree, or null. */
    public static View resolveCursorTarget(View view) {
        // Invisible or gone views are rejected before anything else, so their whole subtree is
        // skipped.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A clickable group returns itself before any of its children are checked.
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so the first match wins. For example, a
            // hidden clickable first child is passed over in favour of a visible clickable second
            // child.
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = resolveCursorTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }
}
