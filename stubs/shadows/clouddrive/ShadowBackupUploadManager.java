package shadows.clouddrive;

import com.uc.clouddrive.backupupload.BackupUploadManager;
import com.uc.clouddrive.common.IUploadHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Stand-in for BackupUploadManager's natives: the engine (UploadEngine) takes the app's file helper. */
@Implements(value = BackupUploadManager.class, isInAndroidSdk = false)
public class ShadowBackupUploadManager {
    @Implementation
    protected void initNative(String baseCacheDir, String resourcePath, long workForeverThreadStackSize, IUploadHelper helper) {
        UploadEngine.INSTANCE.init(helper);
    }

    /** Tasks, sessions and users do not outlive a test. */
    @Resetter
    public static void reset() {
        UploadEngine.INSTANCE.reset();
    }
}
