package download.task2;

/**
 * Starts the worker on whatever thread runs it; the task is not kept.
 */
class WorkerStartRunnable implements Runnable {

    WorkerStartRunnable(DownloadTask task, DownloadWorker worker) {

        this.worker = worker;
    }

    public void run() {
        this.worker.start();
    }

    final DownloadWorker worker;

}
