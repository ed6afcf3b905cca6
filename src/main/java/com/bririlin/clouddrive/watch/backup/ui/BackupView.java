package com.bririlin.clouddrive.watch.backup.ui;

import app.mvp.MvpView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * View contract for the backup screen; the presenter uses it to set the switches, status,
 * progress and pending text, the refresh icon and the no-capacity state.
 */
public interface BackupView extends MvpView{
    void setTitle(String title);
    void setDescription(String text);
    void setProgressText(String text);
    void setPictureSwitch(boolean isOn);
    void setVideoSwitch(boolean isOn);
    void setStatusText(String statusText);
    void setRefreshVisible(boolean show);
    void showCloseBackupDialog(Function0<Unit> confirmCallback);
    void setNoCapacityVisible(boolean show);
    void showToastById(int refID);
}
