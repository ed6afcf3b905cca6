/*
 * Home presenter contract; loadNumDetails requests the counts that the view shows through
 * showNumDetail.
 */
package com.bririlin.clouddrive.watch.home.ui;

import app.mvp.MvpPresenter;

public interface HomeUiPresenter extends MvpPresenter<HomeView> {
    void loadNumDetails();
}
