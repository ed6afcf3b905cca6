/*
 * Presenter contract for the backup screen, bound to BackupView, that takes error text, close and
 * refresh requests, file lists and load start and finish.
 */
package com.bririlin.clouddrive.watch.backup.ui;

import app.mvp.MvpPresenter;

public interface BackupPresenterView extends MvpPresenter<BackupView> {
    /**
     * 处理错误提示
     */
    void showErrorMessage(String errMsg);
    void onBackupClosed();
    void refreshView();
    void showFileList(String[] filePathList);
    void onLoadStart();
    void onLoadFinished();
}
