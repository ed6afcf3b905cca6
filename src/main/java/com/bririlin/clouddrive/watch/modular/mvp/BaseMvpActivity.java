/*
 * Activity base that creates its presenter once in onCreate and attaches itself as the view. It
 * calls the presenter's init from initData, then detaches and drops the presenter on destroy.
 */
package com.bririlin.clouddrive.watch.modular.mvp;

import android.os.Bundle;

import app.mvp.MvpPresenter;
import app.mvp.MvpView;

import com.bririlin.clouddrive.watch.modular.BaseActivity;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<? super V>> extends BaseActivity implements MvpView {
    private P presenter;

    /**
     * initData calls init on the presenter; keep this pairing in mind before reordering
     * lifecycle calls.
     */
    @Override
    public void initData() {
        P p = this.presenter;
        if (p != null) {
            p.init();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy and cleared afterwards, so getPresenter
        // returns null once the activity is destroyed.
        P p = this.presenter;
        if (p != null) {
            p.detachView();
        }
        super.onDestroy();
        this.presenter = null;
    }

    protected abstract P createPresenter();

    public final P getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing presenter. If createPresenter returns null, initData
        // and onDestroy skip their presenter calls.
        if (this.presenter == null) {
            P p = createPresenter();
            this.presenter = p;
            if (p != null) {
                // This cast is unchecked, so the subclass itself must implement V.
                p.attachView((V) this);
            }
        }
    }
}
