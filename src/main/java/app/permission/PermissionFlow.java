/*
 * Drives one runtime-permission request for PermissionManager. It checks which permissions are
 * missing and reports an immediate grant or denial when it can; otherwise it asks the activity for
 * the missing ones. Before asking, it records in PermissionStore, per request code, whether a
 * rationale case applies, or it schedules a SettingsCheck to record whether the system grant
 * screen came up. The system's final answer reaches the listener through
 * PermissionManager.onRequestPermissionsResult, which calls this object's listener methods.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppContextHolder;

import dispatch.MainThreadDispatcher;

public class PermissionFlow implements PermissionRequester, PermissionListener {

    private PermissionRequest request;

    private PermissionListener listener;

    /**
     * isGranted must run first because it fills the missing list that tryGrantCallback,
     * requestFromActivity and getMissingPermissions read. Index 0 is in range because a false
     * isGranted means at least one permission is missing.
     */
    public void handleRequest(@NonNull Context activityContext, int requestCode, @Nullable String rationaleTip) {
        if (this.request != null) {
            if (!this.request.isGranted()) {
                if (!this.request.tryGrantCallback()) {
                    this.request.requestFromActivity();
                    String[] missingPermissions = this.request.getMissingPermissions();
                    String firstMissingPermission = missingPermissions[0];
                    String storageFile = PermissionStore.storageKey;

                    boolean showRationale = this.mustShowRationale(activityContext, firstMissingPermission);
                    if (showRationale) {
                        PermissionStore.putCachedValue(requestCode, true);
                    } else {
                        MainThreadDispatcher.postDelayed(2, new SettingsCheck(requestCode), 500L);
                    }

                } else {
                    onPermissionDenied(this.request.getMissingPermissions());
                }
            } else {
                onPermissionGranted();
            }
        }
    }

    /**
     * True when the system says to show a rationale, or when no answer has been stored yet for the
     * permission. The stored flag defaults to true, and onRequestPermissionsResult writes false.
     */
    private boolean mustShowRationale(Context context, String permission) {
        boolean show = PermissionRequest.shouldShowRationale(context, permission);
        Context appContext = AppContextHolder.getContext();
        SharedPreferences sp = appContext.getSharedPreferences(PermissionStore.storageKey, Context.MODE_MULTI_PROCESS);
        boolean exists = true;
        if (null != sp) {
            exists = sp.getBoolean(permission, true);
        }

        return show || exists;
    }

    @Override
    public void onPermissionGranted() {
        if (this.listener != null) {
            this.listener.onPermissionGranted();
        }
    }

    @Override
    public void onPermissionDenied(String[] missingPermissions) {
        if (this.listener != null) {
            this.listener.onPermissionDenied(missingPermissions);
        }
    }

    @Override
    public int getRequestType() {
        // Type 1 makes PermissionManager cast this requester to PermissionFlow when results
        // arrive.
        return 1;
    }

    public PermissionFlow(PermissionRequest request) {
        this.request = request;
    }

    public PermissionListener setListener(PermissionListener listener) {
        this.listener = listener;
        return this.listener;
    }

    @Override
    public PermissionRequest getRequest() {
        return this.request;
    }
}
