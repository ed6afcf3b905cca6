package com.bririlin.clouddrive.watch.backupupload.backupModel;

import app.function.Function2;
import app.function.UnaryCallback;
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo;
import kotlin.Unit;

/**
 * Backup task operations; every result comes back through the given callback, not a return value.
 */
public interface BackupTaskApi {
    void getHistoryTotalFileCnt(Function2<? super Long, ? super Long, Unit> callBack);
    void loadPendingFileCnt(Function2<? super Long, ? super Long, Unit> function2);
    /**
     * The update, create and close calls report success as a Boolean through their callback.
     */
    void updatePhotoBackupStatus(boolean enable, UnaryCallback<? super Boolean, Unit> cb);
    void updateVideoBackupStatus(boolean enable, UnaryCallback<? super Boolean, Unit> cb);
    void closePhotoBackupTask(UnaryCallback<? super Boolean, Unit> booleanUnaryCallback);
    void closeVideoBackupTask(UnaryCallback<? super Boolean, Unit> booleanUnaryCallback);
    void loadBackupProgress();
    void createPhotoBackupTask(UnaryCallback<? super Boolean,Unit> booleanUnaryCallback);
    void createVideoBackupTask(UnaryCallback<? super Boolean,Unit> booleanUnaryCallback);
    void removeSyncTask(String taskId);
    void loadBackupSetting(UnaryCallback<? super BackupSettingInfo, Unit> cb);
}
