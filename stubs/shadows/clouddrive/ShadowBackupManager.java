package shadows.clouddrive;

import com.uc.clouddrive.backup.BackupManager;
import com.uc.clouddrive.backup.BackupStateChangeListener;
import com.uc.clouddrive.common.UploadJNICallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for BackupManager's natives, done by UploadEngine. As media.scan calls them, the id of
 * the page calls is the media type and the network/power slots carry the page and its last flag.
 */
@Implements(value = BackupManager.class, isInAndroidSdk = false)
public class ShadowBackupManager {
    private static final UploadEngine engine = UploadEngine.INSTANCE;

    @Implementation
    protected void registerSessionNative(String sessionId, String sessionData, BackupStateChangeListener listener) {
        engine.registerBackupSession(sessionData, listener);
    }

    @Implementation
    protected void unRegisterSessionNative() {
        engine.unRegisterBackupSession();
    }

    @Implementation
    protected void onNetworkStateChangedNative(String state) {
        engine.setNetwork(state);
    }

    @Implementation
    protected void updateUserInfoNative(String userInfo) {
        engine.updateUserInfo(userInfo);
    }

    @Implementation
    protected void getBackupStateNative(String id, UploadJNICallback callback) {
        engine.getBackupState(callback);
    }

    @Implementation
    protected void getBackupSettingNative(String id, UploadJNICallback callback) {
        engine.getBackupSetting(callback);
    }

    @Implementation
    protected void updateBackupSettingNative(String id, String autoBackupList, UploadJNICallback callback) {
        engine.updateBackupSetting(id, autoBackupList, callback);
    }

    @Implementation
    protected void getRemainBackupCountNative(String id, int page, int isLastPage, String paths, UploadJNICallback callback) {
        engine.remainCount(paths, isLastPage == 1, callback);
    }

    @Implementation
    protected void stopBackupNative(String id, UploadJNICallback callback) {
        engine.stopBackup(id, callback);
    }

    @Implementation
    protected void resumeBackupNative(String id, UploadJNICallback callback) {
        engine.resumeBackup(id, callback);
    }

    @Implementation
    protected void createBackupTaskNative(String id, String backupTaskList, UploadJNICallback firstTaskListener, UploadJNICallback callback) {
        engine.createBackupTask(id, backupTaskList, firstTaskListener, callback);
    }

    @Implementation
    protected void closeBackupTaskNative(String id, String status, String operator, UploadJNICallback callback) {
        // the app hands the type, its backup id and the settings list (BackupRepository.closePhotoBackupTask)
        engine.closeBackupTask(id, operator, callback);
    }

    @Implementation
    protected void startBackupTaskNative(String id, int page, int isLastPage, String taskList) {
        engine.addPage(id, isLastPage == 1, taskList);
    }
}
