package com.bririlin.clouddrive.watch.backup.ui;

import app.function.NullaryCallback;
import app.mvp.MvpView;
import kotlin.Unit;

/**
 * View contract for the backup screen; the presenter uses it to set switch state, loading,
 * progress and text.
 */
public interface BackupView extends MvpView{
    void setVisible(boolean visible);
    void setEnabled(boolean enable);
    void showTip(String tips);
    void showDialog(NullaryCallback<Unit> backupCallback);
    void setSwitchChecked(boolean checked);
    void setLoading(boolean isLoading);
    void setProgress(int progress);
    void setTitle(String title);
    void showToast(String message);
    void setStatusText(String statusText);
}
