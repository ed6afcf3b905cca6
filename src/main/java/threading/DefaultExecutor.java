package threading;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Instances come only from subclasses through the protected constructor.
 */
public class DefaultExecutor extends ThreadPoolExecutor{
  public final static int defaultPriority = 0;
  protected DefaultExecutor() {
    // Threads are made as tasks come and end after a minute idle.
    super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
  }
}
