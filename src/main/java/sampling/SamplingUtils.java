/*
 * One draw from 0 to 99 is fixed when the class is initialised, so isEnabled(30) is true for the
 * 30 seeds below 30 and gives the same answer on every call in the process.
 */
package sampling;

import java.util.Random;

/**
 * Decides once per process whether this device is sampled at a given percentage.
 */
public class SamplingUtils {
    private static final int SEED = new Random().nextInt(100);

    public static boolean isEnabled(int percent) {
        return SEED < percent;
    }
}
