/*
 * Singleton Java front for the native upload engine. Each public method first applies the thread
 * rule and returns silently until init has run. It then turns its Java arguments into JSON strings
 * and passes them to a matching native method. init must come first;
 * BackupUploadManager.startBackupUpload calls it right after the engine's own initNative, and
 * later init calls are ignored. Sessions are addressed by name: registerSession attaches a set of
 * URLs and a status listener, createTask queues tasks under a name, and unRegisterSession drops
 * the name.
 */
package com.uc.clouddrive.upload;

import android.os.Looper;

import com.uc.clouddrive.common.UploadJNICallback;

import backupmodel.BackupSession;
import backupmodel.UserInfo;
import uploadbiz.UploadTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    private boolean mainThreadOnly = false;
    private boolean initialized = false;

    /**
     * Before init, mainThreadOnly is false, so this check passes on any thread. After init it
     * throws Error on every call off the main looper, if init asked for that.
     */
    private void assertMainThread() {
        if (mainThreadOnly && Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("must use in main thread");
        }
    }

    // Lazily created singleton holder
    private static final class UploadManagerHolder {
        private static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    public void init(boolean isMainThreadOnly, String userId, String signature, UploadJNICallback callback) {
        // On the first call the flag is still false, so init itself may run on any thread.
        assertMainThread();
        if (!initialized) {
            // Fixed once here; later init calls cannot change the thread rule.
            mainThreadOnly = isMainThreadOnly;
            initNative(userId, signature, callback);
            initialized = true;
        }
    }

    public void createTask(String name, List<UploadTask> uploadTaskList, boolean force, UploadJNICallback callback) {
        assertMainThread();
        // Before init the request is dropped, and the callback is never invoked.
        if (!initialized) {
            return;
        }

        JSONArray array = new JSONArray();
        // Each task becomes one array element, in list order. An empty list sends "[]", and a null
        // list throws a NullPointerException before any native call.
        for (UploadTask uploadTask : uploadTaskList) {
            array.put(uploadTask.toJson());
        }

        createTaskNative(name, array.toString(), force, callback);
    }

    public void registerSession(String name, int uploadSessionPriority, BackupSession uploadSessionInfo, int speedLimit, UploadStatusListener listener) {
        assertMainThread();
        if (!initialized) {
            return;
        }

        // putOpt skips null values, so a session whose abort URL is null sends JSON with no
        // "abort" key at all, rather than a null entry.
        JSONObject object = new JSONObject();
        try {
            object.putOpt("abort", uploadSessionInfo.getAbortUrl());
            object.putOpt("finish", uploadSessionInfo.getFinishUrl());
            object.putOpt("getUploadUrl", uploadSessionInfo.getUploadUrl());
            object.putOpt("listPart", uploadSessionInfo.getListPartUrl());
            object.putOpt("pre", uploadSessionInfo.getPreUrl());
            object.putOpt("updateHash", uploadSessionInfo.getUpdateHashUrl());
        } catch (JSONException jsonException) {
            // Rethrown unchecked, so callers need not handle JSONException, and no native call is
            // made.
            throw new RuntimeException(jsonException);
        }

        // The listener is handed to native code along with the session name; its callbacks are
        // declared in UploadStatusListener.
        registerSessionNative(name, uploadSessionPriority, object.toString(), speedLimit, listener);
    }

    public void unRegisterSession(String name) {
        assertMainThread();
        if (!initialized) {
            return;
        }

        unRegisterSessionNative(name);
    }

    public void updateUserInfo(UserInfo userInfo) {
        assertMainThread();
        if (!initialized) {
            return;
        }

        // Absent fields are left out of the JSON by putOpt, as in registerSession. The native call
        // sits inside the try but only runs once all six fields are placed.
        try {
            JSONObject object = new JSONObject();
            object.putOpt("access_token", userInfo.getAccessToken());
            object.putOpt("utdid", userInfo.getUtdid());
            object.putOpt("sign", userInfo.getSign());
            object.putOpt("uid", userInfo.getUid());
            object.putOpt("kps", userInfo.getKps());
            object.putOpt("vcode", userInfo.getVcode());

            updateUserInfoNative(object.toString());
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }
    }

    public void onNetworkStateChanged(String state) {
        assertMainThread();
        if (!initialized) {
            return;
        }

        // The state string is passed through unchanged; no check of its format is made on the Java
        // side.
        onNetworkStateChangedNative(state);
    }

    private native void initNative(String dataPath, String resourcePath, UploadJNICallback callback);

    private native void registerSessionNative(String name, int uploadSessionPriority, String uploadSessionInfoJsonString, int speedLimit, UploadStatusListener listener);

    private native void resumeSessionNative(String name, boolean allowMobileData);

    private native void pauseSessionNative(String name);

    private native void createTaskNative(String name, String uploadTaskListJsonString, boolean force, UploadJNICallback callback);

    private native void pauseTaskNative(String name, String id, UploadJNICallback callback);

    private native void resumeTaskNative(String name, String id, boolean allowMobileData, UploadJNICallback callback);

    private native void deleteTaskNative(String name, String id, UploadJNICallback callback);

    private native void getUploadListNative(String name, int upload_status, int size, String extend, boolean order, boolean columnSetting, UploadJNICallback callback);

    private native void pauseAllTaskNative(String name);

    private native void resumeAllTaskNative(String name, boolean allowMobileData);

    private native void deleteSelectedTaskNative(String name, String id[], boolean cleanSelected);

    private native void clearTaskNative(String name);

    private native void updateUserInfoNative(String userInfoJsonString);

    private native void unRegisterSessionNative(String name);

    private native void onNetworkStateChangedNative(String state);

    private native void suspendNative(String name);

    private native void keepOnNative(String name);

    private native boolean isSessionRunningNative(String name);

    private native void configMaxConcurrencyNative(String name, int task_concurrency);

    private native void initDartApiDLNative(String library_name, String open_file_fd_procedure);

    private native void setFileTimeInfoNative(String path, String modification_time, String creation_time, String library_name);
}
