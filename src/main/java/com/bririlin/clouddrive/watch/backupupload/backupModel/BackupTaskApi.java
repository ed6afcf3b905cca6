/*
 * Callback-based contract for the photo and video backup tasks. Count queries answer through a
 * two-Long callback, and status updates, task creation and task closing answer with a Boolean.
 * Settings arrive as a BackupSettingInfo, and backup ids as one or two Strings. The backup id can
 * be forced to come from local generation instead of the usual source. loadBackupProgress and
 * removeSyncTask take no callback, so any result they produce must reach callers some other way.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel;

import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface BackupTaskApi {
    void getHistoryTotalFileCnt(Function2<? super Long, ? super Long, Unit> callBack);
    void loadPendingFileCnt(Function2<? super Long, ? super Long, Unit> function2);
    void updatePhotoBackupStatus(boolean enable, Function1<? super Boolean, Unit> cb);
    void updateVideoBackupStatus(boolean enable, Function1<? super Boolean, Unit> cb);
    void closePhotoBackupTask(Function1<? super Boolean, Unit> booleanUnaryCallback);
    void closeVideoBackupTask(Function1<? super Boolean, Unit> booleanUnaryCallback);
    void loadBackupProgress();
    void createPhotoBackupTask(Function1<? super Boolean,Unit> booleanUnaryCallback);
    void createVideoBackupTask(Function1<? super Boolean,Unit> booleanUnaryCallback);
    void removeSyncTask(String taskId);
    void loadBackupSetting(Function1<? super BackupSettingInfo, Unit> cb);
    void getBackupIdAndFid(boolean forceGenerateFromLocal, boolean needFid, Function2<? super String, ? super String, Unit> callback);
    void getBackupID(boolean forceGenerateFromLocal, Function1<? super String, Unit> callback);
}
