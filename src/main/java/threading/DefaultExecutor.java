package threading;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Instances come only from subclasses through the protected constructor.
 */
public class DefaultExecutor extends ThreadPoolExecutor{
  public final static int defaultPriority = 0;
  protected DefaultExecutor() {
    super(0, 0, 0, null, null);
  }
}
