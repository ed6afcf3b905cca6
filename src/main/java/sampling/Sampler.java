/*
 * Draws from the calling thread's ThreadLocalRandom, so threads share no generator. from must be
 * below until, or nextInt throws IllegalArgumentException.
 */
package sampling;

import java.util.concurrent.ThreadLocalRandom;

/** A random draw from [from, until), for sampling a share of events. */
public final class Sampler {

    private Sampler() {
    }

    public static int sample(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
