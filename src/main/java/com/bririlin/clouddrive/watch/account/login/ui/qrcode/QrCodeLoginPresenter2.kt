/*
 * Drives a QR-code login screen: start() fetches a login token, hands the view a QR URL containing
 * it, then polls the account manager with that token every two seconds until a callback reports an
 * error or a login result. All view updates go through a weak reference, so clearing it via stop()
 * both silences callbacks and makes the polling loop exit at its next check. One polling job
 * exists at a time, since each start replaces the previous one.
 */
package com.bririlin.clouddrive.watch.account.login.ui.qrcode

import com.bririlin.clouddrive.watch.base.account.data.AccessTokenCallback
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.base.account.data.TokenRequestCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginInfo
import network.Event

class QrCodeLoginPresenter2: QrCodeLoginPresenter {

    /**
     * Last token from a successful fetch; stays null until start() succeeds, so refresh() does
     * nothing before then.
     */
    private var token: String?= null

    /**
     * SupervisorJob keeps the scope usable when one child fails or is cancelled, which lets
     * polling be restarted.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Held weakly so the presenter never keeps the view alive; null until setView() is called.
     */
    private var viewRef: WeakReference<QrCodeLoginView>? = null

    private val view: QrCodeLoginView?
        get() = viewRef?.get()

    private var pollingJob: Job? = null

    private val isViewValid: Boolean
        get() = viewRef?.get() != null


    /**
     * Only drops the view; a running polling loop ends on its next view check rather than
     * immediately.
     */
    override fun stop() {
        viewRef?.clear()
    }

    /**
     * Returns without fetching when setView() was never called or the view has been cleared.
     */
    override fun start() {
        if (!isViewValid) return
        // 如果界面存在，再次刷新
        view?.onLoading()
        AccountManager.getInstance().fetchQrCodeLoginToken(object : AccessTokenCallback{
            override fun onSuccess(token: String) {
                view?.onExpired()
                view?.onQrCodeReady(
                    "https://qrlogin.example/apps/YOUR_APP_ID/routes/YOUR_ROUTE_ID?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2&client_id=YOUR_CLIENT_ID&token=$token")
                setToken(token)
                startPolling(token)
            }

            override fun onError(code: Int, errorMsg: String) {
                view?.onExpired()
                view?.onError(code, errorMsg)
            }

        })
    }

    /**
     * Restarts polling with the stored token rather than fetching a new QR code.
     */
    override fun refresh() {
        token?.let {
             startPolling(it)
        }
    }

    override fun setView(view: QrCodeLoginView) {
        this.viewRef = WeakReference(view)
    }

    override fun release() {
        // The scope itself stays alive, so start() can launch polling again after release.
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun getScope(): CoroutineScope {
        return scope
    }


    private fun setToken(token: String) {
        this.token = token
    }


    private fun cancelPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Each loop pass runs the login request on the IO dispatcher, then waits 2000 ms before the
     * next pass.
     */
    private fun startPolling(token: String) {
        cancelPolling()
        pollingJob = getScope()?.launch {
            while (isActive) {
                if (!isViewValid) break
                try {
                    withContext(Dispatchers.IO) {
                        AccountManager.getInstance().loginWithQrCodeToken(token, object : TokenRequestCallback{
                            override fun onError(code: Int, errorMsg: String) {
                                cancelPolling()
                                // Launched on the scope rather than inside the polling job, so the
                                // view update is not cancelled together with the job cancelled
                                // just above.
                                getScope()?.launch {
                                    withContext(Dispatchers.Main) {
                                        view?.onError(code, errorMsg)
                                    }
                                }
                            }

                            override fun onResponse(r: Event?, result: LoginInfo?) {
                                cancelPolling()
                                getScope()?.launch {
                                    // 切回 Main 线程
                                    withContext(Dispatchers.Main) {
                                        view?.onLoginSuccess(result)
                                    }
                                }
                            }

                        })
                    }
                    delay(2000L)
                }catch (e: kotlin.coroutines.cancellation.CancellationException) {
                    // Cancellation, for example from cancelPolling() during the delay, ends the
                    // loop instead of taking the generic retry path below.
                    break
                } catch (e: Exception) {
                    // Other failures are retried after the same 2000 ms wait.
                    delay(2000L)
                }
            }
        }
    }
}
