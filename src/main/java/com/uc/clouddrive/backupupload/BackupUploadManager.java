/*
 * Singleton that starts the native upload engine once. The first call to startBackupUpload hands
 * native code an UploadHelper wrapping the context and BizHelper, then initializes UploadManager
 * and, if asked, BackupManager with the same user id and signature. The started flag turns later
 * calls into no-ops. notifyNetworkStateChanged forwards one state string to both managers.
 */
package com.uc.clouddrive.backupupload;

import android.content.Context;
import android.os.Looper;

import com.uc.clouddrive.backup.BackupManager;
import com.uc.clouddrive.common.IUploadHelper;
import com.uc.clouddrive.common.UploadJNICallback;
import com.uc.clouddrive.upload.UploadHelper;
import com.uc.clouddrive.upload.UploadManager;

import uploadbiz.BizHelper;

public class BackupUploadManager {
    private boolean mainThreadOnly = false;
    private boolean started = false;

    // Lazily created singleton holder
    private static final class BackupUploadManagerHolder {
        private static final BackupUploadManager instance = new BackupUploadManager();
    }

    /**
     * The native library is loaded here, so no native method of this class can be called before
     * getInstance has run once. Without the library the instance still exists (the managers stay
     * silent until the engine is started).
     */
    private BackupUploadManager() {
        try {
            System.loadLibrary("clouddrive_upload");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static BackupUploadManager getInstance() {
        return BackupUploadManagerHolder.instance;
    }

    public void startBackupUpload(boolean isMainThreadOnly, Context context, String userId, String baseCacheDir, String resourcePath, String signature, long workForeverThreadStackSize, BizHelper bizHelper, boolean needBackup, int maxBackupConcurrentTask, int maxUploadConcurrentTask, UploadJNICallback callback) {
        // The flag tested here comes from an earlier call, so the first call passes on any thread;
        // only later calls are held to the main looper, and only if the first call asked for that.
        if (this.mainThreadOnly && Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("must use in main thread");
        }
        if (!started) {
            this.mainThreadOnly = isMainThreadOnly;
            initNative(baseCacheDir, resourcePath, workForeverThreadStackSize, new UploadHelper(context, bizHelper));
            UploadManager.getInstance().init(isMainThreadOnly, userId, signature, callback);
            // Backup can only be enabled on the first successful call; a later call with
            // needBackup true is skipped by the started check.
            if (needBackup) {
                BackupManager.getInstance().init(isMainThreadOnly, userId, signature, maxBackupConcurrentTask, maxUploadConcurrentTask);
            }
            // Set last, so if any init step throws, started stays false and a later call runs the
            // whole sequence again.
            started = true;
        }
    }

    public void notifyNetworkStateChanged(String state) {
        BackupManager.getInstance().onNetworkStateChanged(state);
        // UploadManager ignores this until it has been initialized, and throws if its main-thread
        // rule is set and this runs off the main looper.
        UploadManager.getInstance().onNetworkStateChanged(state);
    }

    private native void initNative(long workForeverThreadStackSize, IUploadHelper helper);

    private native void initNative(String baseCacheDir, String resourcePath, long workForeverThreadStackSize, IUploadHelper helper);
}
