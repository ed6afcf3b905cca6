/*
 * Turns a DownloadRequest into a started DownloadTask. The first call on an instance initialises
 * DownloadContext with the app context and new factories. Each call then copies the request's url,
 * file name and save path into a CreateTaskInfo, attaches a RetryHandler set to three retries, and
 * wraps the caller's StateListener in a DownloadTaskAdapter that receives the task's events.
 */
package download.task;

import com.uc.browser.download.downloader.CreateTaskInfo;

import listener.Downloader;
import listener.DownloadRequest;
import listener.StateListener;

import app.download.DownloadContext;
import app.download.DownloadFactories;

import download.task2.DownloadTask;
import download.task2.RetryHandler;

import app.context.ContextHolder;

public class DownloadCreator implements Downloader {

  private volatile boolean initialized = false;

  public void download(DownloadRequest task, StateListener callback) {
    // one-time downloader setup
    synchronized (this) {
      // The flag is checked and set inside the lock, so concurrent first calls still run
      // DownloadContext.init only once.
      if (!this.initialized) {
        this.initialized = true;
        DownloadFactories factories = new DownloadFactories();
        DownloadContext.init(ContextHolder.getInstance().getAppContext(), factories);
      }
    }
    DownloadTaskAdapter adapter = new DownloadTaskAdapter(task, callback);
    CreateTaskInfo taskInfo = new CreateTaskInfo(task.getUrl(), task.getFileName(), task.getSavePath());

    taskInfo.url = task.getUrl();
    taskInfo.fileName = task.getFileName();
    taskInfo.savePath = task.getSavePath();
    taskInfo.fileSaver = new RetryHandler();
    taskInfo.fileSaver.setMaxRetries(3);

    DownloadTask realTask = new DownloadTask(taskInfo, adapter);
    realTask.start();
  }
}
