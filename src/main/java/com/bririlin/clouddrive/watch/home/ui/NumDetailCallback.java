/*
 * Response callback for one tab's count request. On success it passes the response's total to the
 * home view under the stored tab key, and it uses 0 when there is no NumDetail.
 */
package com.bririlin.clouddrive.watch.home.ui;

import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback;
import com.bririlin.clouddrive.watch.components.baselist.model.NumDetail;

import app.mvp.BasePresenter;

import java.util.Objects;

import kotlin.reflect.KClass;

public final class NumDetailCallback extends ResponseCallback {
    final HomePresenter presenter;
    final String tabKey;

    NumDetailCallback(HomePresenter homePresenter, String tabName, KClass<NumDetail> kClass) {
        super(kClass);
        this.presenter = homePresenter;
        this.tabKey = tabName;
    }

    @Override
    public void onError(int i, String msg) {
        this.presenter.checkAttached();
    }

    @Override
    public void onSuccess(Object response) {
        NumDetail detail;
        // A response that is not a NumDetail, including null, leaves detail as null and is shown
        // as a count of 0.
        if (response instanceof NumDetail) {
            detail = (NumDetail) response;
        } else {
            detail = null;
        }
        BasePresenter basePresenter = this.presenter;
        basePresenter.checkAttached();
        Objects.toString(detail);
        HomeView homeView = (HomeView) basePresenter.getView();
        // Nothing is shown when getView returns null, for example after the activity has detached
        // the view in onDestroy.
        if (homeView != null) {
            int total = detail != null ? detail.getTotal() : 0;
            homeView.showNumDetail(this.tabKey, total);
        }
    }
}
