/*
 * Draws from one Random shared by all callers. randomInt needs max above min, because nextInt
 * rejects a bound of zero or less; for example, randomInt(0, 100) gives 0 to 99.
 */
package sample;

import java.util.Random;

/**
 * Random draws for stats sampling.
 */
public final class SampleUtils {
    private static final Random RANDOM = new Random();

    /** A random int from min (inclusive) to max (exclusive). */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
