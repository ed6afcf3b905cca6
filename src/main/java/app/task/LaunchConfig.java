package app.task;

import jobs.TaskQueueStore;

import com.taobao.android.job.core.task.e_2;
import com.taobao.android.job.core.task.f_2;

/**
 * Launch settings fixed at construction. They can only be created through Builder, because the
 * constructor is package-private.
 */
public class LaunchConfig {
  public final e_2<Integer, Void> preTask;
  public final f_2<Integer, Void> mainTask;
  public final LaunchStrategy<Integer> listener;
  public final boolean cacheEnabled;
  public final boolean retryEnabled;
  public final boolean skipOnError;
  public final TaskQueueStore<Integer, Void> callback;

  LaunchConfig(
      e_2<Integer, Void> preTask,
      f_2<Integer, Void> mainTask,
      LaunchStrategy<Integer> listener,
      boolean cacheEnabled,
      boolean retryEnabled,
      boolean skipOnError,
      TaskQueueStore<Integer, Void> callback,
      StatsFacade statsFacade) {
    this.mainTask = mainTask;
    this.listener = listener;
    this.preTask = preTask;
    this.cacheEnabled = cacheEnabled;
    this.retryEnabled = retryEnabled;
    this.skipOnError = skipOnError;
    this.callback = callback;
    System.currentTimeMillis();
  }

  /**
   * The three tasks and the listener are required up front. Flags default to false and callback to
   * null unless set.
   */
  public static class Builder {
    private final e_2<Integer, Void> preTask;
    private final f_2<Integer, Void> mainTask;
    private final LaunchStrategy<Integer> listener;
    private boolean cacheEnabled;
    private boolean retryEnabled;
    private boolean skipOnError;
    private TaskQueueStore<Integer, Void> callback;

    public Builder(
        e_2<Integer, Void> preTask,
        f_2<Integer, Void> mainTask,
        LaunchStrategy<Integer> listener) {

      this.preTask = preTask;
      this.mainTask = mainTask;
      this.listener = listener;
    }

    /**
     * Each call snapshots the current builder values, so one builder can produce several
     * independent configs.
     */
    public LaunchConfig build() {
      LaunchConfig launchConfig = new LaunchConfig(preTask, mainTask, listener, 
        cacheEnabled, 
        retryEnabled, 
        skipOnError, 
        callback, 
        null);
      return launchConfig;
    }

    /**
     * Setters return this so calls can be chained before build().
     */
    public LaunchConfig.Builder setSkipOnError(boolean skipOnError) {
      this.skipOnError = skipOnError;
      return this;
    }

    public LaunchConfig.Builder setCacheEnabled(boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
      return this;
    }

    public LaunchConfig.Builder setRetryEnabled(boolean retryEnabled) {
      this.retryEnabled = retryEnabled;
      return this;
    }

    public LaunchConfig.Builder setCallback(TaskQueueStore<Integer, Void> callback) {
      this.callback = callback;
      return this;
    }
  }
}
