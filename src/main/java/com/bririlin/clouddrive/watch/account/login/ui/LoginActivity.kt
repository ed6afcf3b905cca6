/*
 * Builds the login screen: the inflated layout's ViewPager gets a LoginPagerAdapter, and
 * TabLayoutMediator links it to the TabLayout and labels each tab from tabTitles by position. One
 * TabSwitchListener instance reports a statistics click when a tab is selected; it is added in
 * initData and removed in onDestroy. Both of those read binding, which only createContentView
 * sets, so that method must run first.
 */
package com.bririlin.clouddrive.watch.account.login.ui

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.clouddrive.watch.modular.BaseActivity
import app.stat.StatsReporter
import databinding.LoginBinding
import pager.LoginPagerAdapter

class LoginActivity : BaseActivity() {

    private lateinit var binding: LoginBinding
    /**
     * Indexed by page position in setTabTitle, so the adapter may supply at most two pages.
     */
    private val tabTitles= arrayOf("扫码登录","手机号登录")

    private var tabListener = TabSwitchListener()

    class TabSwitchListener : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.apply {
                var eventId:String ?=null
                var args:String ?=null
                // Position 0 maps to the code-login events and position 1 to the phone-login
                // events; any other position leaves eventId null, so nothing is reported.
                when(tab.position){
                    0->{
                        eventId ="xtc_login_code_switch"
                        args="xtc_login_code"
                    }
                    1->{
                        eventId ="xtc_login_phone_switch"
                        args="xtc_login_phone"
                    }
                    else->{}
                }
                eventId?.run {
                    // The chosen args value is sent as target, and mt is always "switch".
                    StatsReporter.reportClick(eventId,target=args,mt="switch")
                }
            }

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }
    private fun setTabTitle(tab: TabLayout.Tab,position: Int){
        tab.text=tabTitles[position]
    }

    override fun createContentView(): View {
        binding=LoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        val adapter= LoginPagerAdapter(this)
        binding.viewPager.adapter=adapter
        // attach() calls the lambda once per page to title each created tab.
        TabLayoutMediator(binding.tabLayout,binding.viewPager
        ){tab, position ->
            setTabTitle(tab,position)
        }.attach()
        binding.tabLayout.apply {
            tabRippleColor=null
            // Added after attach(), so the initial tab selection is not reported; only later
            // selections are.
            addOnTabSelectedListener(tabListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
    }
}
