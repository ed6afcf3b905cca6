/*
 * Thread pool that records when each command is submitted, in a map keyed by the command's
 * hashCode, and drops the entry once the command has run. The time is stored before the wrapper is
 * handed to the pool, so the wrapper finds it when it starts.
 */
package threading;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimingExecutor extends ThreadPoolExecutor {
  private final Map<Integer, Long> startTimes;

  public TimingExecutor(String name, int corePoolSize, int maxPoolSize, long keepAliv, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
    super(corePoolSize, maxPoolSize, keepAliv, timeUnit, blockingQueue);
    startTimes = new ConcurrentHashMap<>();
  }

  @Override
  public void execute(Runnable command) {
    // Wrap with timing functionality
    Runnable wrappedCommand = new Runnable() {
      @Override
      public void run() {
        long waitTime = System.currentTimeMillis();
        // The wrapper reads the submit time back under the same hashCode key, or 0 when none is
        // stored.
        Long sz = startTimes.get(command.hashCode());
        long enqueueTime = sz != null ? sz.longValue() : 0;
        command.run();

        startTimes.remove(command.hashCode());
      }
    };

    // Record submit time before actual execution
    startTimes.put(command.hashCode(), System.currentTimeMillis());

    // Let existing executor perform actual execution
    super.execute(wrappedCommand);
  }
}
