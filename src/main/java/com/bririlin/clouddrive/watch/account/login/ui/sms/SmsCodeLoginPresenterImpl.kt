/*
 * Handles SMS code login by forwarding requests to the shared AccountManager and passing results
 * to a weakly held view. setView must be called first. Until then, and after the view is
 * collected, sendCode and login return without making any request. A successful code send starts
 * the view's countdown. Dispatched responses and login errors are shown as toasts.
 */
package com.bririlin.clouddrive.watch.account.login.ui.sms

import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.base.account.data.TokenRequestCallback
import com.bririlin.clouddrive.watch.base.account.data.TokenResultCallback
import login.LoginInfo
import network.Event
import java.lang.ref.WeakReference

class SmsCodeLoginPresenterImpl : SmsLoginPresenter {
    /**
     * Held weakly so this presenter does not keep a destroyed view alive.
     */
    private var viewRef: WeakReference<SmsLoginView>? = null
    private val view: SmsLoginView?
        get() = viewRef?.get()
    override fun setView(view: SmsLoginView) {
        viewRef = WeakReference(view)
    }

    override fun sendCode(phone: String) {
        if (view == null) {
            return
        }

        AccountManager.getInstance().sendSmsCodeForLogin(phone, object : TokenResultCallback{

            override fun onResult(response: Event?) {
                startCountdown()
            }

            override fun dispatch(response: Event?) {
                // A null response or message shows an empty toast.
                view?.showToast(response?.message ?: "")
            }
        })
    }

    override fun login(phone: String, smsCode: String) {
        if (view == null) {
            return
        }

        AccountManager.getInstance().loginByCredential(phone, smsCode, object : TokenRequestCallback {
            override fun onError(code: Int, errorMsg: String) {
                view?.showToast(errorMsg)
            }

            override fun onResponse(response: Event?, status: LoginInfo?) {
                view?.onLoginSuccess(status)
            }

        })
    }

    override fun getPhone(): String {
        return AccountManager.getInstance().getCachedPhone() ?: ""
    }

    override fun startCountdown() {
        view?.startCountdown()
    }

}
