/*
 * Presenter contract for QR-code login: lifecycle control, refresh and attaching the view.
 */
package com.bririlin.clouddrive.watch.account.login.ui.qrcode;

public interface QrCodeLoginPresenter {
    void refresh();

    void release();

    void setView(QrCodeLoginView view);

    void start();

    void stop();
}
