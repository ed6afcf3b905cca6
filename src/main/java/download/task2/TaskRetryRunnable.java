package download.task2;

import com.uc.browser.download.downloader.impl.DownloadTaskState;

class TaskRetryRunnable implements Runnable {
    final int errorCode;
    final DownloadTask task;

    TaskRetryRunnable(DownloadTask task, int errorCode) {

        this.task = task;
        this.errorCode = errorCode;
    }

    public void run() {
        DownloadTask task = this.task;
        // Clears the pending retry reference before doing anything, whether or not the retry goes
        // ahead.
        task.retryTask = null;

        // The retry only goes ahead if the task can still move to RETRYING.
        if (!task.transferToState(DownloadTaskState.RETRYING)) {
            task.log("doTaskRetry", "already stopped");
        } else {
            WorkerFactory wc = task.workerFactory;
            int currentRetry = task.fileSaver.getRetryCount();
            int maxRetry = task.fileSaver.getMaxRetries();
            // Worker settings are changed before startInner, so the new workers pick them up.
            wc.adjustConfig(this.errorCode, currentRetry, maxRetry);


            task.log("doTaskRetry", "startInner");
            task.startInner();
        }
    }
}
