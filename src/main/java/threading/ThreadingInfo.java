/*
 * Holds only a constant; the private constructor keeps the class from being instantiated.
 */
package threading;

/** Version of the app's thread-pool setup. */
public final class ThreadingInfo {
    public static final int version = 1;

    private ThreadingInfo() {
    }
}
