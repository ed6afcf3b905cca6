package download.task2;

import download.task.DownloadTaskAdapter;

class RetryCountNotifyRunnable implements Runnable {
    public void run() {
           DownloadTask.Listener listener = this.task.listener;
            // Reads the count at run time, so it may include retries counted after this was
            // posted.
            int retryCount = this.task.fileSaver.getRetryCount();


        ((DownloadTaskAdapter)listener).onTaskRetry(this.task, retryCount);
    }

    RetryCountNotifyRunnable(DownloadTask task) {

        this.task = task;
    }

    final DownloadTask task;
}
