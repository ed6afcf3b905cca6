package download.task2;

import com.uc.browser.download.downloader.impl.DownloadTaskState;
import app.core.TaskScheduler;

class WorkerRetryRunnable implements Runnable {

    final DownloadWorker worker;

    final DownloadTask task;

    WorkerRetryRunnable(DownloadTask task, DownloadWorker worker) {

        this.task = task;
        this.worker = worker;
    }

    public void run() {
        DownloadTask task = this.task;
        // State and cancel are checked at run time, since either may have changed while this was
        // queued.
        boolean state  = DownloadTaskState.isStateCanDoWorkerRetry(task.state);

        DownloadWorker worker = this.worker;
        if (state && !worker.isCanceled()) {
            // retry calls start, which runs the connection, so it goes to the scheduler's
            // executor.
            TaskScheduler.getInstance().execute(new Runnable() {
                public void run() {
                    WorkerRetryRunnable.this.worker.retry();
                }
            });

        } else {

            StringBuilder sb = new StringBuilder();
            sb.append("not allow, state:");
            sb.append(String.valueOf(task.state));
            sb.append(" isCanceld:");
            sb.append(worker.isCanceled());

            task.log("doWorkerRetry", sb.toString());
        }


    }
}
