/*
 * Posted by PermissionFlow half a second after prompting, it checks the top activity of the most
 * recent running task. It stores, under the request code, whether that activity's class name
 * contains the system GrantPermissionsActivity path. No running tasks, or a different top
 * activity, stores false.
 */
package app.permission;

import android.app.ActivityManager;
import android.content.Context;

import app.log.AppContextHolder;

import java.util.List;

public final class SettingsCheck implements Runnable {

    public final int requestCode;

    @Override
    public final void run() {
        String file = PermissionStore.storageKey;
        Context context = AppContextHolder.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String grantPermissionsClassName = ".permission.ui.GrantPermissionsActivity";
        boolean grantPermissionsActivIsOnTopOfStack = false;
        if (runningTaskInfos != null && runningTaskInfos.size() > 0 && runningTaskInfos.get(0).topActivity.getClassName().contains(grantPermissionsClassName)) {
            grantPermissionsActivIsOnTopOfStack = true;
        }
        PermissionStore.putCachedValue(requestCode, grantPermissionsActivIsOnTopOfStack);
    }

    public SettingsCheck(int requestCode) {
        this.requestCode = requestCode;
    }
}
