/*
 * Closes a writer's file, marks the writer closed even if the close throws, and then sends the
 * callback a cancellation; closeAsync queues it on the file I/O thread.
 */
package filewriter;

import download.task2.DownloadWorker;

import java.io.IOException;

class CloseTask implements Runnable {
  final DefaultFileWriter writer;

  CloseTask(DefaultFileWriter writer) {
    this.writer = writer;
  }

  @Override
  public void run() {
    DefaultFileWriter w = writer;
    if (w.file != null) {
      try {
        w.file.close();
      } catch (IOException e) {
        w.log("closeInIoThread", "raf close ioe:" + e.getMessage());
        e.printStackTrace();
      }
      w.closed = true;
    }
    w.log("closeInIoThread", "callback fileIOComplete");
    ((DownloadWorker) w.callback).notifyCanceled();
  }
}
