/*
 * Writes downloaded buffers into a file from a chosen offset, queueing buffers and the close on
 * the single shared file I/O thread. init opens the file and seeks, write queues a buffer with
 * this writer as its owner, and writeBuffer appends the bytes and reports the count to the
 * callback. After the first I/O error or the close, further buffers are dropped and recycled.
 */
package filewriter;

import android.system.ErrnoException;
import android.text.TextUtils;

import buffer.BufferPool;
import buffer.ReadBuffer;
import app.download.DownloadLog;
import download.task2.DownloadWorker;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DefaultFileWriter implements FileWriter2, ReadBuffer.Owner {
  private FileIoThread ioThread = FileIoThread.getInstance();
  private boolean hasError;
  private String errorMessage = "";
  private String fileName;
  /**
   * closed and file are package-visible so CloseTask can close the file and set the flag.
   */
  boolean closed;
  RandomAccessFile file;
  Callback callback;

  public void writeBuffer(ReadBuffer buffer) {
    try {
      if (hasError || closed) {
        log("onProcessData", "errorOccurred " + hasError + " or closed:" + closed);
        return;
      }
      int dataLen = buffer.length;
      if (dataLen > 0) {
        file.write(buffer.data, 0, dataLen);
        ((DownloadWorker) callback).notifyRetry(dataLen);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // hasError stays set until a successful init, so every later buffer is skipped.
      hasError = true;
      Throwable cause = e.getCause();
      final int nsError;
      // errno 28 is ENOSPC (no space left on device)
      if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == 28) {
        nsError = 701;
      } else {
        nsError = 705;
      }
      errorMessage = "onPrcData:" + e.getMessage();
      ((DownloadWorker) callback).onFileIoError(nsError, errorMessage);
    } finally {
      // The finally block also runs on the early return, so every buffer passed in is detached and
      // sent back to the pool.
      buffer.setOwner(null);
      BufferPool.recycle(buffer);
    }
  }

  public void closeAsync() {
    try {
      // The close lines up behind buffers already queued, since the I/O thread takes tasks in
      // order.
      ioThread.submit(new CloseTask(this));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      log("closeInIoThread", "callback fileIoComplete in interrupted");
      ((DownloadWorker) callback).notifyCanceled();
    }
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public int init(File file, long pos, Callback callback) {
    this.callback = callback;
    try {
      fileName = file.getName();
      RandomAccessFile raf = new RandomAccessFile(file, "rw");
      this.file = raf;
      // Writes resume at pos, e.g. pos 4096 keeps the first 4096 bytes and writes from that offset
      // on.
      raf.seek(pos);
      log("init", "seek to :" + pos);
      hasError = false;
      return 0;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage = "AFW init:" + e.getMessage();
      log("init", "ioe:" + e.getMessage());
      // Failure returns 703 instead of 0 and leaves the text for getErrorMessage.
      return 703;
    }
  }

  public void log(String method, String msg) {
    StringBuilder sb = new StringBuilder();
    // Produces [Writer][method][fileName]msg; a null or empty msg is left off.
    sb.append("[Writer]")
        .append('[')
        .append(method)
        .append(']')
        .append('[')
        .append(fileName)
        .append(']');
    if (!TextUtils.isEmpty(msg)) {
      sb.append(msg);
    }
    DownloadLog.info(sb.toString());
  }

  public boolean write(ReadBuffer buffer) {
    // A closed writer recycles the buffer at once and returns false.
    if (closed) {
      log("write", "already closed");
      BufferPool.recycle(buffer);
      return false;
    }
    buffer.setOwner(this);
    try {
      ioThread.submit(buffer);
      return true;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
