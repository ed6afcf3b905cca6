/*
 * Runs queued Runnables one at a time, in submission order, on one thread started when the class
 * is initialized and shared through getInstance.
 */
package filewriter;

import java.util.concurrent.LinkedBlockingQueue;

public class FileIoThread {
  private Runnable loop = new Runnable() {
    @Override
    public void run() {
      try {
        for (;;) {
          Runnable task = tasks.take();
          try {
            task.run();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      } catch (InterruptedException e) {}
    }
  };
  private LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
  private static final FileIoThread INSTANCE = new FileIoThread();
  static {
    new Thread(INSTANCE.loop, "DownloadFileIoThread").start();
  }

  private FileIoThread() {}

  public static FileIoThread getInstance() {
    return INSTANCE;
  }

  public void submit(Runnable runnable) throws InterruptedException {
    tasks.put(runnable);
  }
}
