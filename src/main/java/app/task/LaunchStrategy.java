package app.task;

import taskgraph.TaskRegistrar;

/**
 * The launch phases. Each registers its phase's task ids with the TaskRegistrar given, and implementers
 * must supply every method, since none has a default.
 */
public interface LaunchStrategy<T> {

  void registerPreLaunchTasks(TaskRegistrar<T> registrar);

  void registerMainTasks(TaskRegistrar<T> registrar);

  void registerStartTasks(TaskRegistrar<T> registrar);

  void registerForegroundTasks(TaskRegistrar<T> registrar);

  void registerCleanupTasks(TaskRegistrar<T> registrar);

  void registerLifecycleTasks(TaskRegistrar<T> registrar);

  void registerStatTasks(TaskRegistrar<T> registrar);

  void registerPostMainTasks(TaskRegistrar<T> registrar);

  void registerAsyncTasks(TaskRegistrar<T> registrar);

  void registerIdleTasks(TaskRegistrar<T> registrar);

  void registerDelayedTasks(TaskRegistrar<T> registrar);

  void registerSubProcessTasks(TaskRegistrar<T> registrar);

  void registerReportTasks(TaskRegistrar<T> registrar);

  void registerConfigTasks(TaskRegistrar<T> registrar);
}
