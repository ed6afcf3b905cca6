/*
 * Builds the page's views in createContentView. initData then binds the presenter given through
 * setPresenter and fills in its phone number. Without a presenter, initData does nothing and the
 * clicks stop after the empty-field checks. Clicks check the trimmed fields locally and hand them
 * to the presenter, which answers through startCountdown, onCountdownFinish, showToast and
 * onLoginSuccess.
 */
package com.bririlin.clouddrive.watch.account.login.ui.sms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import accountres.R
import com.bririlin.clouddrive.watch.modular.BaseFragment
import dialog.DialogRouter
import login.LoginInfo

/**
 * Phone tab of the login page: sends an SMS code to the number typed (then counts down to the
 * next send) and logs in with number and code.
 */
class SmsCodeLoginFragment : BaseFragment(), SmsLoginView {
    private lateinit var etPhone: EditText
    private lateinit var etSmsCode: EditText
    lateinit var tvResendSmsCode: TextView
    private var presenter: SmsLoginPresenter? = null
    private var timer: ResendSmsCountDownTimer? = null

    override fun getPageName(): String {
        return "page_login_phone"
    }

    fun setPresenter(presenter: SmsLoginPresenter) {
        this.presenter = presenter
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_sms_login, container, false)
        etPhone = view.requireViewById(R.id.et_phone)
        etSmsCode = view.requireViewById(R.id.et_sms_code)
        tvResendSmsCode = view.requireViewById(R.id.tv_resend_sms_code)
        view.requireViewById<View>(R.id.btn_login).setOnClickListener { onLoginClick() }
        tvResendSmsCode.setOnClickListener { onSendClick() }
        return view
    }

    override fun initData() {
        presenter?.also {
            it.setView(this)
            showPhone(it.getPhone())
        }
    }

    private fun onSendClick() {
        val phone = etPhone.text.toString().trim()
        // Only emptiness is checked here; a number typed as spaces counts as empty after trim.
        if (phone.isEmpty()) {
            showToast(getString(R.string.err_invalid_phone_number))
            return
        }
        presenter?.sendCode(phone)
    }

    private fun onLoginClick() {
        val phone = etPhone.text.toString().trim()
        val code = etSmsCode.text.toString().trim()
        // The phone is checked before the code, so when both are empty only the phone error shows.
        if (phone.isEmpty()) {
            showToast(getString(R.string.err_invalid_phone_number))
        } else if (code.isEmpty()) {
            showToast(getString(R.string.err_invalid_sms_code))
        } else {
            presenter?.login(phone, code)
        }
    }

    override fun startCountdown() {
        tvResendSmsCode.isEnabled = false
        // Cancelling the running timer first keeps two countdowns from working on the same button.
        timer?.cancel()
        timer = ResendSmsCountDownTimer(this, 60_000L).also { it.start() }
    }

    override fun onCountdownFinish() {
        // Dropping the finished timer turns the next startCountdown's cancel into a no-op.
        timer = null
        tvResendSmsCode.isEnabled = true
        tvResendSmsCode.setText(R.string.resend_sms_code)
    }

    override fun showPhone(phone: String) {
        etPhone.setText(phone)
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onLoginSuccess(result: LoginInfo?) {
        activity?.let {
            // The answer can arrive after the activity has started closing; routing from a
            // finishing or destroyed activity is skipped.
            if (it.isFinishing || it.isDestroyed) {
                return
            }
            DialogRouter.RouteBuilder("page_home").start(it)
            // Finishing after starting the home page takes the login page off the back stack.
            it.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer was built with this fragment, so it is cancelled together with the view it
        // counts for.
        timer?.cancel()
    }
}
