package app.math;

/**
 * A platform-specific implementation holder; {@link Defaults#DEFAULT} is the one in use.
 */
public interface Provider {
}
