/*
 * Reads the processor count on each call, so 6 processors give 1 and 8 give 2.
 */
package perf;

/**
 * The device's performance level by its processor count: 0 low (under 4), 1 middle (under 8),
 * 2 high.
 */
public class PerfLevelProvider {
    public static int getLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores < 4 ? 0 : cores < 8 ? 1 : 2;
    }
}
