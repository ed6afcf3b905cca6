/*
 * Holds the settings for a launch: a pre task, a main task, a LaunchStrategy listener that
 * registers task ids by phase, three flags and an optional task queue store. Instances are made
 * only through Builder, whose constructor takes the two tasks and the listener, and whose setters
 * return the builder so calls can be chained before build. Fields are final, so a built config
 * never changes, though the objects it refers to are shared, not copied.
 */
package app.task;

import taskgraph.TaskQueueStore;

import com.taobao.android.job.core.task.e_2;
import com.taobao.android.job.core.task.f_2;

public class LaunchConfig {
  public final e_2<Integer, Void> preTask;
  public final f_2<Integer, Void> mainTask;
  /**
   * The listener is typed with Integer, so every phase registers Integer task ids.
   */
  public final LaunchStrategy<Integer> listener;
  public final boolean logEnabled;
  public final boolean statTaskCost;
  public final boolean strictMode;
  public final TaskQueueStore<Integer, Void> taskQueueStore;

  /**
   * Package-private, so code outside app.task has to go through Builder.
   */
  LaunchConfig(
      e_2<Integer, Void> preTask,
      f_2<Integer, Void> mainTask,
      LaunchStrategy<Integer> listener,
      boolean logEnabled,
      boolean statTaskCost,
      boolean strictMode,
      TaskQueueStore<Integer, Void> taskQueueStore) {
    this.mainTask = mainTask;
    this.listener = listener;
    this.preTask = preTask;
    this.logEnabled = logEnabled;
    this.statTaskCost = statTaskCost;
    this.strictMode = strictMode;
    this.taskQueueStore = taskQueueStore;
    System.currentTimeMillis();
  }

  /**
   * The three tasks and the listener are required up front. Flags default to false and taskQueueStore to
   * null unless set.
   */
  public static class Builder {
    private final e_2<Integer, Void> preTask;
    private final f_2<Integer, Void> mainTask;
    private final LaunchStrategy<Integer> listener;
    private boolean logEnabled;
    private boolean statTaskCost;
    private boolean strictMode;
    private TaskQueueStore<Integer, Void> taskQueueStore;

    public Builder(
        e_2<Integer, Void> preTask,
        f_2<Integer, Void> mainTask,
        LaunchStrategy<Integer> listener) {

      this.preTask = preTask;
      this.mainTask = mainTask;
      this.listener = listener;
    }

    /**
     * Each call makes a new config from the builder's current values, so one builder can produce
     * several configs, and later setter calls do not affect configs that were already built.
     */
    public LaunchConfig build() {
      LaunchConfig launchConfig = new LaunchConfig(preTask, mainTask, listener, 
        logEnabled, 
        statTaskCost, 
        strictMode, 
        taskQueueStore);
      return launchConfig;
    }

    public LaunchConfig.Builder setStrictMode(boolean strictMode) {
      this.strictMode = strictMode;
      return this;
    }

    public LaunchConfig.Builder setLogEnabled(boolean logEnabled) {
      this.logEnabled = logEnabled;
      return this;
    }

    /**
     * Despite the method's name, this sets the statTaskCost flag.
     */
    public LaunchConfig.Builder setStatEnabled(boolean statTaskCost) {
      this.statTaskCost = statTaskCost;
      return this;
    }

    /**
     * Left unset, the built config's taskQueueStore is null.
     */
    public LaunchConfig.Builder setTaskQueueStore(TaskQueueStore<Integer, Void> taskQueueStore) {
      this.taskQueueStore = taskQueueStore;
      return this;
    }
  }
}
