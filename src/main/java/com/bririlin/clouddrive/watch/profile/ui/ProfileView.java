/*
 * View contract for the profile screen. Account, avatar, file counts per feature, plan counts,
 * progress, quota and user info each arrive through their own show method.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import app.mvp.MvpView;

public interface ProfileView extends MvpView {
    void showAccount(String str);

    void showAvatar(String str);

    void showFileCount(String feature, int count);

    void showPlanCounts(int wificount, int trafficcount, int totalcount);

    void showProgress(int progress);

    void showQuota(int daysleft, int quota);

    void showUserInfo(String displayname, String levelfeature);
}
