package download.task2;

import download.task.DownloadTaskAdapter;

/**
 * Only touches the listener and task; the cast fails at run time if the listener is not a
 * DownloadTaskAdapter.
 */
class EmptyTaskRunnable implements Runnable {
    final DownloadTask task;

    EmptyTaskRunnable(DownloadTask t) {
        this.task = t;
    }

    public void run() {
        DownloadTask task = this.task;
        ((DownloadTaskAdapter) task.listener).getClass();

        task.getClass();
    }
}
