/*
 * A static holder of volatile timestamps, written on one thread and read on others.
 */
package b4;

/**
 * Moments of the app's start, in epoch milliseconds; 0 until known.
 */
public final class AppStartTimes {
    /** When the launcher drew its first frame. */
    public static volatile long firstDrawTime;

    private AppStartTimes() {
    }
}
