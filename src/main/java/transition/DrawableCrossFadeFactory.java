/*
 * Chooses how a newly loaded Drawable appears: a result whose DataSource is MEMORY_CACHE gets the
 * shared no-op NoTransition, and any other source gets a cross-fade transition created on the
 * first such build and reused afterwards.
 */
package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * A factory class that produces instances of
 * {@link DrawableCrossFadeTransition}.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;

    private DrawableCrossFadeTransition cachedTransition;

    protected DrawableCrossFadeFactory(int durationMillis, boolean isCrossFadeEnabled) {
        this.duration = durationMillis;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE
                ? (Transition<Drawable>) NoTransition.NO_TRANSITION
                : buildTransition();
    }

    private Transition<Drawable> buildTransition() {
        // Later builds from this factory return the same instance, with the same duration.
        if (cachedTransition == null) {
            cachedTransition = new DrawableCrossFadeTransition(duration, false);
        }
        return cachedTransition;
    }

    @SuppressWarnings("unused")
    public static class Factory {
        public DrawableCrossFadeFactory create() {
            // 300 reaches TransitionDrawable.startTransition, which takes milliseconds.
            return new DrawableCrossFadeFactory(300, false);
        }
    }
}
