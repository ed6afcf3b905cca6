package app.task;

import jobs.TaskRegistrar;

/**
 * Lifecycle callbacks for a launch. Each receives the TaskRegistrar concerned, and implementers
 * must supply every method, since none has a default.
 */
public interface LaunchStrategy<T> {

  void onStart(TaskRegistrar<T> registrar);

  void onSuccess(TaskRegistrar<T> registrar);

  void onFailure(TaskRegistrar<T> registrar);

  void onCancel(TaskRegistrar<T> registrar);

  void onRetry(TaskRegistrar<T> registrar);

  void onProgress(TaskRegistrar<T> registrar);

  void onPause(TaskRegistrar<T> registrar);

  void onResume(TaskRegistrar<T> registrar);

  void onSkip(TaskRegistrar<T> registrar);

  void onTimeout(TaskRegistrar<T> registrar);

  void onComplete(TaskRegistrar<T> registrar);

  void onWait(TaskRegistrar<T> registrar);

  void onError(TaskRegistrar<T> registrar);

  void onFinish(TaskRegistrar<T> registrar);
}
