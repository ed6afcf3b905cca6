package download.task2;

import com.uc.browser.download.downloader.CreateTaskInfo;
import download.task.DownloadTaskAdapter;

class TaskInfoReadRunnable implements Runnable {

    TaskInfoReadRunnable(DownloadTask task) {

        this.task = task;
    }

    /**
     * Reads the listener and task info; the cast fails if the listener is not a
     * DownloadTaskAdapter, and the file name read is not used.
     */
    public void run() {
       DownloadTask.Listener listener = this.task.listener;
       CreateTaskInfo info = this.task.info;
       DownloadTaskAdapter adapterListener = (DownloadTaskAdapter)listener;
       adapterListener.getClass();
       String fileName = info.fileName;


    }

    final DownloadTask task;
}
