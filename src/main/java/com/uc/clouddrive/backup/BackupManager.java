/*
 * Java front end to a native backup engine, created once as a lazy singleton. init has to be
 * called before anything else, because every other public method silently does nothing until
 * initialization is done. The flag given to init can limit all calls to the main thread. Public
 * methods turn model objects (session URLs, user credentials, backup item settings, media items)
 * into JSON strings and pass them with ids and callbacks to the matching native method. They
 * return nothing, so callers get results only through the UploadJNICallback or
 * BackupStateChangeListener they pass in.
 */
package com.uc.clouddrive.backup;

import android.os.Looper;

import com.uc.clouddrive.common.UploadJNICallback;

import backupmodel.BackupItem;
import backupmodel.BackupSession;
import backupmodel.UserInfo;

import java.util.ArrayList;
import java.util.List;

import media.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
    /**
     * Set by init; when true, checkMainThread throws on any thread other than the main looper's.
     */
    private boolean mainThreadOnly = false;
    /**
     * Set only after initNative returns, so an exception thrown from native init leaves it false
     * and a later init can try again.
     */
    private boolean initialized = false;

    public static BackupManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        private static final BackupManager instance = new BackupManager();
    }

    private native void initNative(String userPath, String miscPath, int orientation, int brightness);

    private native void initDartApiDLNative(String path, String arg1);

    private native void registerSessionNative(String sessionId, String sessionData, BackupStateChangeListener listener);
    private native void registerSessionNative(String sessionId, String sessionData);

    private native void unRegisterSessionNative();

    private native void onNetworkStateChangedNative(String state);

    private native void onAppGroundChangeNative(String state);

    private native void updateUserInfoNative(String userInfo);

    private native void sendMessageNative();

    private native void getBackupStateNative(String id, UploadJNICallback callback);

    private native void getBackupListNative(String id,  int  backupType , String device_info, String lastBackupId, UploadJNICallback callback);

    private native void getBackupSettingNative(String id, UploadJNICallback callback);

    private native void updateBackupSettingNative(String id, String autoBackupList, UploadJNICallback callback);

    private native void getRemainBackupCountNative(String id, int networkState, int power, String cloudBackupItemList, UploadJNICallback callback);

    private native void stopBackupNative(String id, UploadJNICallback callback);

    private native void resumeBackupNative(String id, UploadJNICallback callback);

    private native void createBackupTaskNative(String id, String backupTaskList, UploadJNICallback firstTaskListener, UploadJNICallback callback);
    private native void closeBackupTaskNative(String id, String status, String operator, UploadJNICallback callback);
    private native void startBackupTaskNative(String id, int networkState, int power, String taskList);

    /**
     * Throws Error rather than an Exception, so an ordinary catch (Exception) block does not
     * swallow the misuse.
     */
    private void checkMainThread() {
        if (mainThreadOnly && Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("must use in main thread");
        }
    }

    /**
     * The thread check runs before the flag is assigned, so the first call passes on any thread.
     * Once initialized, later calls return at once and their mainThreadOnly value is ignored.
     */
    public void init(boolean mainThreadOnly, String userPath, String miscPath, int orientation, int brightness) {
        checkMainThread();
        if (initialized) return;

        this.mainThreadOnly = mainThreadOnly;
        initNative(userPath, miscPath, orientation, brightness);
        initialized = true;
    }

    public void registerSession(String id, BackupSession session, BackupStateChangeListener listener) {
        checkMainThread();
        if (!initialized) return;

        // putOpt skips null values, so any session URL that is null is simply left out of the
        // JSON.
        JSONObject sessionData = new JSONObject();
        try {
            sessionData.putOpt("judgeUrl", session.getJudgeUrl());
            sessionData.putOpt("abort", session.getAbortUrl());
            sessionData.putOpt("finish", session.getFinishUrl());
            sessionData.putOpt("getUploadUrl", session.getUploadUrl());
            sessionData.putOpt("listPart", session.getListPartUrl());
            sessionData.putOpt("pre", session.getPreUrl());
            sessionData.putOpt("updateHash", session.getUpdateHashUrl());
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so the native session is not registered when
            // building the JSON fails.
            throw new RuntimeException(e);
        }
        registerSessionNative(id, sessionData.toString(), listener);
    }

    public void unRegisterSession() {
        checkMainThread();
        if (!initialized) return;

        unRegisterSessionNative();
    }

    public void onNetworkStateChanged(String networkState) {
        checkMainThread();
        if (!initialized) return;

        onNetworkStateChangedNative(networkState);
    }

    /**
     * Credentials go to native code as one JSON string; null fields are omitted by putOpt, and the
     * native call is skipped if building the JSON throws.
     */
    public void updateUserInfo(UserInfo userInfo) {
        checkMainThread();
        if (!initialized) return;
        try {
            JSONObject param = new JSONObject();
            param.putOpt("access_token", userInfo.getAccessToken());
            param.putOpt("utdid", userInfo.getUtdid());
            param.putOpt("sign", userInfo.getSign());
            param.putOpt("kps", userInfo.getKps());
            param.putOpt("vcode", userInfo.getVcode());
            param.putOpt("uid", userInfo.getUid());

            updateUserInfoNative(param.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like the other forwarding methods, it drops the request before init, and the callback is
     * then never passed anywhere.
     */
    public void getBackupState(String id, UploadJNICallback callback) {
        checkMainThread();
        if (!initialized) return;
        getBackupStateNative(id, callback);
    }

    public void getBackupSetting(String id, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;
        getBackupSettingNative(id, callback);
    }

    public void updateBackupSetting(String id, String autoBackupList, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;
        updateBackupSettingNative(id, autoBackupList, callback);
    }

    /**
     * The boolean power option crosses the native boundary as an int, 1 for true and 0 for false.
     */
    public void getRemainBackupCount(String id, int networkState, boolean powerOption, String cloudBackupItemList, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;
        getRemainBackupCountNative(id, networkState, powerOption ? 1 : 0, cloudBackupItemList, callback);
    }

    public void stopBackup(String id, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;
        stopBackupNative(id, callback);
    }

    public void resumeBackup(String id, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;
        resumeBackupNative(id, callback);
    }

    /**
     * Each item becomes one JSON object in list order, with null fields omitted; a null list
     * throws NullPointerException when the loop starts.
     */
    public void createBackupTask(String id, ArrayList<BackupItem> autoBackupItemList, UploadJNICallback firstTaskListener, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;

        try {
            JSONArray autoBackupList = new JSONArray();
            for (BackupItem item : autoBackupItemList) {
                JSONObject object = new JSONObject();
                object.putOpt("backup_type", item.getBackupType());
                object.putOpt("switch_status", item.getSwitchStatus());
                object.putOpt("battery_limit", item.getBatteryLimit());
                object.putOpt("wifi_only", item.getWifiOnly());
                object.putOpt("freeflow_enable", item.getFreeflowEnable());
                object.putOpt("background_enable", item.getBackgroundEnable());
                autoBackupList.put(object);
            }
            createBackupTaskNative(id, autoBackupList.toString(), firstTaskListener, callback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void closeBackupTask(String id, String status, String operator, UploadJNICallback callback){
        checkMainThread();
        if (!initialized) return;

        closeBackupTaskNative(id, status, operator, callback);
    }

    /**
     * Each MediaItem is serialized through its own toJson, in list order, and the power flag is
     * sent as 1 or 0.
     */
    public void startBackupTask(String id, int networkState, boolean powerOption, List<MediaItem> taskList){
        checkMainThread();
        if (!initialized) return;
        JSONArray cloudBackupItemList = new JSONArray();
        for (MediaItem item : taskList) {
            cloudBackupItemList.put(item.toJson());
        }
        startBackupTaskNative(id, networkState, powerOption ? 1 : 0, cloudBackupItemList.toString());
    }
}
