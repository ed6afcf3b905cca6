/*
 * A ViewPager2 adapter that builds a new fragment for each of its two pages and attaches a new
 * presenter to it on creation.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginFragment
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginPresenter2
import com.bririlin.clouddrive.watch.account.login.ui.sms.SmsCodeLoginFragment
import com.bririlin.clouddrive.watch.account.login.ui.sms.SmsCodeLoginPresenterImpl

/**
 * Pages of the login screen: 0 the QR-code login, 1 the phone (SMS code) login, each with its
 * presenter.
 */
class LoginPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * This count must match the cases in createFragment; raising it without a new branch would
     * show the SMS page again.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        // Every position other than 0 gives the SMS page, both position 1 and any out-of-range
        // value.
        0 -> QrCodeLoginFragment().apply { setPresenter(QrCodeLoginPresenter2()) }
        else -> SmsCodeLoginFragment().apply { setPresenter(SmsCodeLoginPresenterImpl()) }
    }
}
