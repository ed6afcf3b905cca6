/*
 * Provides one shared do-nothing transition and one shared factory whose build returns it;
 * unchecked casts let these single instances serve any type R. Its transition leaves the adapter
 * untouched and returns false.
 */
package transition;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link Transition} that does not apply an animation.
 */
public class NoTransition<R> implements Transition<R> {
    /**
     * Package-private, so DrawableCrossFadeFactory can return it for memory-cache results.
     */
    static final NoTransition<?> NO_TRANSITION = new NoTransition<>();
    private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<>();

    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        // Do nothing.
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
