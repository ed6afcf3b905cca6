/*
 * Shows a QR-code login page whose states come from a presenter through the QrCodeLoginView
 * callbacks (loading, code ready, expired, error, success). The lifecycle drives the presenter:
 * first resume starts it, later resumes refresh it, pause releases it and view destruction stops
 * it. The presenter is supplied from outside through setPresenter; until then every presenter call
 * is skipped. After an error the QR view turns into a retry button. On success the fragment
 * reports a statistic, opens the home page and finishes the activity.
 */
package com.bririlin.clouddrive.watch.account.login.ui.qrcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.stat.StatsReporter
import app.ui2.LongClickCallbackListener
import com.bririlin.clouddrive.watch.components.qrcode.StatefulQrCodeView
import com.bririlin.clouddrive.watch.modular.BaseFragment
import dialog.DialogRouter
import res.R
import sharedapi.DeviceInfoService
import login.LoginInfo
import service.ServiceLocator

class QrCodeLoginFragment : BaseFragment(), QrCodeLoginView {
    private lateinit var qrCodeView: StatefulQrCodeView
    private lateinit var descView: TextView
    /**
     * Must be set before initData runs, or this fragment is never registered as its view.
     */
    private var presenter: QrCodeLoginPresenter? = null
    /**
     * Tells the first resume apart from later ones: the first calls start, every later one calls
     * refresh.
     */
    private var firstResume = true

    override fun getPageName(): String {
        return "page_login_code"
    }

    override fun initData() {
        presenter?.also {
            it.setView(this)
        }

        // 长按描述文字打开调试对话框
        descView.setOnLongClickListener(
            LongClickCallbackListener({ onLongClick() }, descView)
        )
    }

    private fun onLongClick() {
        DialogRouter.showDialog(getActivity(), "dialog_app_module_shell_debug", null)
    }

    private fun onRetryClick(v: View) {
        presenter?.start()
        // Drops the retry handler so repeated taps don't restart again; onError installs it anew.
        qrCodeView.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // For example, opening the page calls start, and coming back after a pause calls refresh,
        // since onPause had released the presenter.
        if (firstResume) {
            firstResume = false
            presenter?.start()
        } else {
            presenter?.refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.stop()
    }

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_qrcode_login, group, false)
        // requireViewById throws if the layout lacks the id.
        qrCodeView = view.requireViewById(R.id.view_qrcode)
        descView = view.requireViewById(R.id.tv_desc)
        return view
    }

    fun setPresenter(presenter: QrCodeLoginPresenter) {
        this.presenter = presenter
    }

    override fun onQrCodeReady(url: String) {
        qrCodeView.setQrCodeUrl(url)
    }

    override fun onExpired() {
        qrCodeView.hideQrCode()
    }

    override fun onLoading() {
        descView.setText(R.string.scan_qrcode_description)
        qrCodeView.showLoading()
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        // Every error shows the same expired-code text and refresh state, whatever errorCode and
        // errorMsg carry.
        descView.setText(R.string.err_qr_code_is_expired)
        qrCodeView.showRefresh()
        qrCodeView.setOnClickListener(this::onRetryClick)
    }

    override fun onLoginSuccess(result: LoginInfo?) {
        getActivity()?.let {
            // This return leaves onLoginSuccess, so no statistic, navigation or finish happens for
            // a closing activity.
            if (it.isFinishing || it.isDestroyed) {
                return
            }

            val deviceInfoService:DeviceInfoService = ServiceLocator.get(DeviceInfoService::class.java)
            // The success toast appears only in debug mode.
            if (deviceInfoService.isDebugMode()){
                Toast.makeText(it, "登录成功", Toast.LENGTH_SHORT).show()
            }
            val eventId = "xtc_login_code_success"
            val target = "xtc_login_code"
            StatsReporter.reportEvent(eventId, target = target, mt = "success")

            // 打开home页面
            DialogRouter.RouteBuilder("page_home").start(it)

            // Finishing after starting home keeps the login screen off the back stack.
            it.finish()
        }
    }
}
