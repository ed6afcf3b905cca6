/*
 * Upload status listener that ignores every upload event except failure, which it logs under its
 * tag with the task string and code.
 */
package com.bririlin.clouddrive.watch.melrivan.production;

import android.util.Log;

import com.uc.clouddrive.upload.UploadStatusListener;

public final class AiUploadStatusListener implements UploadStatusListener {
    /**
     * Tag used by the failure log and exposed through getTAG.
     */
    private final String TAG = "AiUploadStatusListener";

    public final String getTAG() {
        return this.TAG;
    }

    @Override
    public void onUploadDataFinish(String s, int i, long j) {
    }

    @Override
    public void onStateChange(String s, int i) {
    }

    @Override
    public void onStart(String s) {
    }

    @Override
    public void onSessionStateChange(String s, int i, int i2) {
    }

    @Override
    public void onCancel(String s) {
    }

    @Override
    public void onUpdateHash(String s) {
    }

    @Override
    public void onRapidSuccess(String s) {
    }

    @Override
    public void onSuccess(String s) {
    }

    /**
     * A failure is only logged, with no retry or state change here.
     */
    @Override
    public void onFailure(String s, int i) {
        Log.e(this.TAG, "onFailure，s = " + s + ", i = " + i);
    }
}
