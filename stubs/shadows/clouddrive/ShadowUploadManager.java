package shadows.clouddrive;

import com.uc.clouddrive.common.UploadJNICallback;
import com.uc.clouddrive.upload.UploadManager;
import com.uc.clouddrive.upload.UploadStatusListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for UploadManager's natives, done by UploadEngine. */
@Implements(value = UploadManager.class, isInAndroidSdk = false)
public class ShadowUploadManager {
    private static final UploadEngine engine = UploadEngine.INSTANCE;

    @Implementation
    protected void registerSessionNative(String name, int priority, String sessionJson, int speedLimit, UploadStatusListener listener) {
        engine.registerUploadSession(name, sessionJson, listener);
    }

    @Implementation
    protected void unRegisterSessionNative(String name) {
        engine.unRegisterUploadSession(name);
    }

    @Implementation
    protected void updateUserInfoNative(String userInfo) {
        engine.updateUserInfo(userInfo);
    }

    @Implementation
    protected void onNetworkStateChangedNative(String state) {
        engine.setNetwork(state);
    }

    @Implementation
    protected void createTaskNative(String name, String taskListJson, boolean force, UploadJNICallback callback) {
        engine.createUploadTasks(name, taskListJson, callback);
    }
}
