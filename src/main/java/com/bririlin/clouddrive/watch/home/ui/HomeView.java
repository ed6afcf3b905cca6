/*
 * View contract for the home screen: it shows a titled message and a count for each tab.
 */
package com.bririlin.clouddrive.watch.home.ui;

import app.mvp.MvpView;

public interface HomeView extends MvpView {
    void showMessage(String title, String content);

    void showNumDetail(String tabKey, int num);
}
