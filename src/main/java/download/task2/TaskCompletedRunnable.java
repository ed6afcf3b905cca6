package download.task2;

import download.task.DownloadTaskAdapter;

/**
 * Reports that the task is complete to its DownloadTaskAdapter listener.
 */
class TaskCompletedRunnable implements Runnable {

    TaskCompletedRunnable(DownloadTask task) {

        this.task = task;
    }

    public void run() {
        DownloadTask task = this.task;
        ((DownloadTaskAdapter)task.listener).onTaskCompleted(task);
    }

    final DownloadTask task;
}
