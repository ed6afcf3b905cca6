/*
 * Works as a plain ThreadPoolExecutor apart from the factory. Each pool gets its own factory, so
 * thread numbering is kept per pool.
 */
package threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A thread pool whose threads are named "<name>-<n>". */
public class NamedThreadPoolExecutor extends ThreadPoolExecutor {

    public NamedThreadPoolExecutor(String name, int core, int max, long keepAlive, TimeUnit unit,
                                   BlockingQueue<Runnable> queue) {
        super(core, max, keepAlive, unit, queue, new NamedFactory(name));
    }

    private static final class NamedFactory implements java.util.concurrent.ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // incrementAndGet is atomic and starts at 1, so a pool named "io" names its threads
            // io-1, io-2 and so on, with no repeats even when threads are created concurrently. As
            // with any new Thread, daemon status and priority come from the creating thread.
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }
}
