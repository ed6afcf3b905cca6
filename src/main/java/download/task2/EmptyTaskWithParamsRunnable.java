package download.task2;

import download.task.DownloadTaskAdapter;

import java.util.HashMap;

class EmptyTaskWithParamsRunnable implements Runnable {

    /**
     * Only the task is kept; wasRunning, reason and params are not stored.
     */
    EmptyTaskWithParamsRunnable(DownloadTask task, boolean wasRunning, int reason, HashMap params) {
        this.task = task;
    }

    /**
     * Only touches the listener and task; the cast fails if the listener is not a
     * DownloadTaskAdapter.
     */
    public void run() {
        DownloadTask task = this.task;
        ((DownloadTaskAdapter)task.listener).getClass();

        task.getClass();
    }

    final DownloadTask task;
}
