package download.task2;

class TaskStubRunnableInt implements Runnable {

    /**
     * reason is not stored; only the task is kept.
     */
    TaskStubRunnableInt(DownloadTask task, int reason) {

        this.task = task;
    }

    public void run() {
       DownloadTask.Listener listener = this.task.listener;
       listener.getClass();
    }

    final DownloadTask task;
}
