/*
 * Ticks once per second, rewriting the fragment's resend label with the seconds left, then calls
 * the fragment back when time runs out.
 */
package com.bririlin.clouddrive.watch.account.login.ui.sms

import android.os.CountDownTimer
import accountres.R

/**
 * 验证码重新获取的定时器类
 */
class ResendSmsCountDownTimer(private val fragment: SmsCodeLoginFragment, millisInFuture: Long)
    : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        fragment.onCountdownFinish()
    }

    /**
     * Integer division truncates, so 2,500 ms left shows as 2.
     */
    override fun onTick(millis: Long) {
        fragment.tvResendSmsCode.text = fragment.getString(
            R.string.resend_sms_code_count_down,
            millis / 1000
        )
    }

}
