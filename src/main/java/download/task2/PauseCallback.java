package download.task2;

/**
 * Holds the task it was created for; the task posts it to its handler after moving to PAUSE and
 * saving the segment record.
 */
class PauseCallback implements Runnable {
    // Run on UI thread once the task has switched to PAUSE; nothing else is done here.
    @Override
    public void run() {
    }

    PauseCallback(DownloadTask task) {
        this.task = task;
    }

    final DownloadTask task;
}
