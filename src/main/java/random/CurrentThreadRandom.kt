/*
 * Adapts Kotlin's Random to ThreadLocalRandom. It fetches the generator on each call, so each
 * thread uses its own. Methods that are not overridden go through nextBits.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class CurrentThreadRandom : kotlin.random.Random() {
    /**
     * The getter runs on every access, so impl is never cached across threads.
     */
    val impl: Random
        get() = ThreadLocalRandom.current()

    // The upper bitCount bits of a random int; zero bits give 0.
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextDouble(until: Double) = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long) = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)
}
