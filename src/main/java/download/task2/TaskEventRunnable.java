package download.task2;

import download.task.DownloadTaskAdapter;

/**
 * Forwards an event for the task to its DownloadTaskAdapter listener.
 */
class TaskEventRunnable implements Runnable {
    TaskEventRunnable(DownloadTask task) {

        this.task = task;
    }

    public void run() {
      DownloadTask task = this.task;

     ((DownloadTaskAdapter)task.listener).onTaskEvent(task);

    }

    final DownloadTask task;
}
