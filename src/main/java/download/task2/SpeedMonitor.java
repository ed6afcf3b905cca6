package download.task2;

/**
 * Type through which a SpeedMeter is tied to its listener.
 */
public interface SpeedMonitor {

    public static interface Listener {
    }
}
