/*
 * Relays DownloadTask events to the caller's StateListener and always reports the original
 * DownloadRequest. A task event maps to onStart and completion maps to onStop. Retries are not
 * passed on to the listener.
 */
package download.task;

import listener.DownloadRequest;
import listener.StateListener;

import download.task2.DownloadTask;

public class DownloadTaskAdapter implements DownloadTask.Listener {

  private final DownloadRequest task;

  private final StateListener callback;

  public DownloadTaskAdapter(DownloadRequest task, StateListener callback) {
    this.task = task;
    this.callback = callback;
  }

  public void onTaskEvent(DownloadTask downloadTask) {
    callback.onStart(task);
  }

  public void onTaskRetry(DownloadTask downloadTask, int i) {
    callback.getClass();
    downloadTask.getClass();
  }

  public void onTaskCompleted(DownloadTask downloadTask) {
    callback.onStop(task);
  }
}
