/*
 * Wraps a click listener so that clicks arriving within 600 ms of the last forwarded click are
 * dropped, and the rest reach the wrapped listener.
 */
package app.click;

import android.view.View;

public final class ThrottledClickListener implements View.OnClickListener {
    private static final int DEFAULT_THROTTLE_INTERVAL = 600;
    private final View.OnClickListener delegate;
    /**
     * Each wrapper has its own throttle, so separately wrapped listeners do not block each other.
     */
    private final ClickThrottle throttle;

    /**
     * 使用默认的时间间隔，即两次有效点击之间的间隔为 600ms
     */
    public ThrottledClickListener(View.OnClickListener delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("clickListener can not be null");
        }
        this.delegate = delegate;
        this.throttle = new ClickThrottle(DEFAULT_THROTTLE_INTERVAL);
    }

    @Override
    public final void onClick(View v) {
        // isTooFrequent records the time whenever it accepts a click, so it has to be called
        // exactly once per click, before forwarding.
        boolean tooFrequent = throttle.isTooFrequent();
        if (tooFrequent) {
            return;
        }
        delegate.onClick(v);
    }
}
