/*
 * Base for upload tasks. It merges the client's extras with the task's own params and wraps the
 * caller's callback, which is held only through a weak reference. innerCallback passes each event
 * on while the caller is still reachable. It also calls finishListener on the four terminal
 * events: failure, error, status and success. Subclasses report through innerCallback rather than
 * the weak reference, so the finish listener is notified.
 */
package ulog.upload;

import ulog.callback.UploadCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class UploadTask {
    protected final UploadClient config;
    /**
     * A new HashMap owned by the task, so later puts do not change the maps passed in.
     */
    protected final Map<String, String> params;
    protected final WeakReference<UploadCallback> callback;
    protected final UploadCallback innerCallback;

    /**
     * Read when each terminal event arrives, so it can be set after construction but must be set
     * before the event to be notified.
     */
    protected FinishListener finishListener;

    public UploadTask(UploadClient config, Map<String, String> params, WeakReference<UploadCallback> callback) {
        this.config = config;
        this.callback = callback;
        this.params = new HashMap<>();
        this.params.putAll(config.getExtras());
        // The task's params are put after the client's extras, so on a shared key the task's value
        // wins: extras {a=1} and params {a=2} give a=2.
        this.params.putAll(params);

        innerCallback = new UploadCallback() {

            @Override
            public void onMessage(String channel, String errorMsg, String tracker) {
                if (callback.get() != null) {
                    callback.get().onMessage(channel, errorMsg, tracker);
                }
            }

            @Override
            public void onUploadStart(String channel, String errorMsg, Map<String, String> params) {
                if (callback.get() != null) {
                    callback.get().onUploadStart(channel, errorMsg, params);
                }
            }

            @Override
            public void onUploadFailed(File file, String channel, String errorMsg, int code, Map<String, String> params) {
                if (callback.get() != null) {
                    callback.get().onUploadFailed(file, channel, errorMsg, code, params);
                }
                // 回调完成监听
                if (finishListener != null) {
                    // onFinish runs once per terminal event received, not once per task.
                    finishListener.onFinish(UploadTask.this);
                }
            }

            @Override
            public void onUploadError(String channel, String errorMsg, Map<String, String> params) {
                if (callback.get() != null) {
                    callback.get().onUploadError(channel, errorMsg, params);
                }
                // 回调完成监听
                if (finishListener != null) {
                    finishListener.onFinish(UploadTask.this);
                }
            }

            @Override
            public void onEvent(String channel, String errorMsg, String tracker, String detail) {
                if (callback.get() != null) {
                    callback.get().onEvent(channel, errorMsg, tracker, detail);
                }
            }

            @Override
            public void onUploadUpdate(String channel, String errorMsg, Map<String, String> params) {
                if (callback.get() != null) {
                    callback.get().onUploadUpdate(channel, errorMsg, params);
                }
            }

            @Override
            public void onStatus(String processName, String date, Map<String, String> params) {
                // a status (no logs) ends the task too
                if (callback.get() != null) {
                    callback.get().onStatus(processName, date, params);
                }
                if (finishListener != null) {
                    finishListener.onFinish(UploadTask.this);
                }
            }

            @Override
            public void onUploadSuccess(File file, String channel, String errorMsg, Map<String, String> params) {
                if (callback.get() != null) {
                    callback.get().onUploadSuccess(file, channel, errorMsg, params);
                }
                // 回调完成监听
                if (finishListener != null) {
                    finishListener.onFinish(UploadTask.this);
                }
            }
        };
    }

    /**
     * Lets an owner learn when a task has reached a terminal callback.
     */
    public interface FinishListener {
        void onFinish(UploadTask task);
    }
}
