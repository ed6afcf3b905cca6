package download.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import buffer.BufferPool;
import buffer.ReadBuffer;
import app.core.TaskScheduler;

import java.util.HashMap;

/**
 * Hands worker callbacks over to the TaskScheduler looper, so the wrapped listener always runs on
 * that one thread.
 */
class HandlerDispatcher implements DownloadWorker.WorkerListener {

    private final DownloadWorker.WorkerListener listener;
    private final Handler handler;
    private DownloadWorker worker;

    HandlerDispatcher(DownloadWorker.WorkerListener listener) {
        this.listener = listener;
        Looper scheduler = TaskScheduler.getInstance().getLooper();
        this.handler = new Handler(scheduler) {
            public void handleMessage(Message msg) {
                int what = msg.what;

                if (what == 1) {
                    // Data arriving after cancel is handed back to the pool instead of being
                    // delivered, so the buffer is not lost.
                    if (HandlerDispatcher.this.worker.isCanceled()) {
                        BufferPool.recycle(((ReadBuffer)msg.obj));
                        return;
                    }

                    HandlerDispatcher.this.listener.onSegmentData(HandlerDispatcher.this.worker, msg.arg1, (ReadBuffer)msg.obj);
                    return;
                }

                if (what == 2) {
                    HandlerDispatcher.this.listener.onWorkerRetry(HandlerDispatcher.this.worker, msg.arg1);
                }
            }
        };
    }

    public void onSegmentData(DownloadWorker worker, int segIndex, ReadBuffer rb) {
        // Segment index travels in arg1 and the buffer in obj; message what 1 is read back in
        // handleMessage.
        this.handler.sendMessage(this.handler.obtainMessage(1, segIndex, 0, rb));
    }

    public void onWorkerFinished(final DownloadWorker worker) {
        this.handler.post(new Runnable() {
            public void run() {
                // The check runs when the posted job executes, not when it is posted, so events
                // queued before a cancel are dropped too.
                if (HandlerDispatcher.this.worker.isCanceled()) {
                    return;
                }
                HandlerDispatcher.this.listener.onWorkerFinished(worker);
            }
        });
    }

    public void onWorkerError(final DownloadWorker worker, final int errorCode, final String errorMsg) {
        this.handler.post(new Runnable() {
            public void run() {
                if (HandlerDispatcher.this.worker.isCanceled())
                    return;

                HandlerDispatcher.this.listener.onWorkerError(worker, errorCode, errorMsg);
            }
        });
    }

    public void onWorkerResponse(final DownloadWorker worker, final int statusCode, final long contentLength, final long totalBytes, final HashMap<String, String> headers) {
        this.handler.post(new Runnable() {
            public void run() {
                if (HandlerDispatcher.this.worker.isCanceled()) {
                    return;
                }
                HandlerDispatcher.this.listener.onWorkerResponse(worker, statusCode, contentLength, totalBytes, headers);
            }
        });
    }

    public void onWorkerRetry(DownloadWorker worker, int currentRetry) {
        // Retry count travels in arg1 under message what 2.
        this.handler.sendMessage(this.handler.obtainMessage(2, currentRetry, 0));
    }

    /**
     * Cancel and failure are delivered even for a canceled worker, unlike the other events.
     */
    public void onWorkerCanceled(final DownloadWorker worker) {
        this.handler.post(new Runnable() {
            public void run() {
                HandlerDispatcher.this.listener.onWorkerCanceled(worker);
            }
        });
    }

    public void onWorkerRedirect(final DownloadWorker worker, final String redirectUrl) {
        this.handler.post(new Runnable() {
            public void run() {
                if (HandlerDispatcher.this.worker.isCanceled()) {
                    return;
                }
                HandlerDispatcher.this.listener.onWorkerRedirect(worker, redirectUrl);
            }
        });
    }

    public void onWorkerFailed(final DownloadWorker worker, final int errorCode, final String errorMsg) {
        this.handler.post(new Runnable() {
            public void run() {
                HandlerDispatcher.this.listener.onWorkerFailed(worker, errorCode, errorMsg);
            }
        });
    }

    /**
     * Must be set before any message is handled; the handler reads this worker, not the one a
     * callback passes in.
     */
    public void setWorker(DownloadWorker w) {
        this.worker = w;
    }
}
