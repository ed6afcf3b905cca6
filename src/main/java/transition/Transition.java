package transition;

/**
 * Interface to handle the transition from the previous
 * Drawable to the new Drawable.
 */
public interface Transition<R> {
    /**
     * Updates the UI once the resource has been loaded.
     *
     * @return {@code true} if the transition was applied through the {@link ViewAdapter}.
     */
    boolean transition(R current, ViewAdapter adapter);

    /**
     * Empty marker; implementations cast it to the concrete type they need.
     */
    interface ViewAdapter {}
}
