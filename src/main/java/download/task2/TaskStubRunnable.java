package download.task2;

class TaskStubRunnable implements Runnable {

    /**
     * The url is not stored; only the task is kept.
     */
    TaskStubRunnable(DownloadTask task, String url) {

        this.task = task;
    }

    public void run() {
       DownloadTask.Listener listener = this.task.listener;
       listener.getClass();
    }

    final DownloadTask task;
}
