/*
 * Profile presenter contract: it loads profile data and returns the current storage status.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import app.mvp.MvpPresenter;

public interface ProfilePresenter extends MvpPresenter<ProfileView> {
    StorageStatus getStorageStatus();

    void loadProfile();
}
