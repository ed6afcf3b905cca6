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
     * The view that shows the resource: its current drawable and a setter for the new one.
     */
    interface ViewAdapter {
        android.graphics.drawable.Drawable getCurrentDrawable();

        void setDrawable(android.graphics.drawable.Drawable drawable);
    }
}
