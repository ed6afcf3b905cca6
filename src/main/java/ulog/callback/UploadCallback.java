/*
 * Implementers must supply the seven per-file and message methods. onStatus, onConflict and
 * onError have empty defaults, so only listeners that want request-level events need them.
 * RetryManager calls onUploadSuccess when a kept upload succeeds on retry, passing a copy of the
 * client's extras.
 */
package ulog.callback;

import java.io.File;
import java.util.Map;

/**
 * Events of a log upload: per file (start, success, failure, error, update), messages and events,
 * and per request (status of a process and day, a conflicting request, an error of the request).
 */
public interface UploadCallback {
    void onMessage(String channel, String errorMsg, String tracker);

    void onUploadStart(String channel, String errorMsg, Map<String, String> params);

    void onUploadFailed(File file, String channel, String errorMsg, int code, Map<String, String> params);

    void onUploadError(String channel, String errorMsg, Map<String, String> params);

    void onEvent(String channel, String errorMsg, String tracker, String detail);

    void onUploadUpdate(String channel, String errorMsg, Map<String, String> params);

    void onUploadSuccess(File file, String channel, String errorMsg, Map<String, String> params);

    default void onStatus(String processName, String date, Map<String, String> params) {
    }

    default void onConflict(String processName, String date, Map<String, String> params) {
    }

    default void onError(String taskId, String triggerId, String utdid, String msg) {
    }
}
