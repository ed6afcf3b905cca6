package download.task2;

import download.task.DownloadTaskAdapter;

class EmptyTaskCallbackRunnable implements Runnable {

    EmptyTaskCallbackRunnable(DownloadTask task) {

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
