/*
 * Gives fragments a shared lifecycle: onCreateView returns the subclass's view, and the first
 * onResume runs initData. If the fragment is visible at that point, page start is reported with
 * getPageParams. onDestroyView reports page end only when that start was sent. The page name and
 * title come from StatisticsService through ServiceLocator.
 */
package com.bririlin.clouddrive.watch.modular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import service.StatisticsService
import service.ServiceLocator

/**
 * Base fragment: logs lifecycle calls and reports page start and end to [StatisticsService]
 * when the fragment was visible on its first resume.
 */
abstract class BaseFragment : Fragment(), ILogAction {

    /**
     * Set only when page start was reported, so every page-end report matches one start.
     */
    private var isVisibleToUser = false

    /**
     * Fallback name when StatisticsService gives none; onCreate replaces it with the saved
     * "pageName" value, which is null on a fresh start, leaving the fallback empty.
     */
    private var pageName: String? = ""

    private var mIsFirstResumeDone = false

    abstract fun initData()

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    open fun getPageName(): String {
        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        statisticsService?.getPageName(this::class.java)?.let {
            return it
        }
        return pageName ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate ")

        pageName = savedInstanceState?.getString("pageName")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        log("onCreateView ")
        return createContentView(inflater, container)
    }

    override fun onResume() {
        super.onResume()
        log("onResume ")

        if (!mIsFirstResumeDone) {
            mIsFirstResumeDone = true
            initData()

            // A fragment hidden at first resume never reports page start, because later resumes
            // skip this block.
            if (this.isVisible) {
                this.isVisibleToUser = true

                val statisticsService = ServiceLocator.get(StatisticsService::class.java)
                statisticsService?.onPageStart(getPageName(), ServiceLocator.get(StatisticsService::class.java)?.getPageTitle(this::class.java).orEmpty(), getPageParams())
            }

        }
    }

    override fun onPause() {
        super.onPause()
        log("onPause ")
    }

    /**
     * Subclasses override this to attach parameters to the page-start report; null sends none.
     */
    open fun getPageParams(): HashMap<String, String>? = null

    override fun onDestroyView() {
        if (isVisibleToUser) {
            val statisticsService = ServiceLocator.get(StatisticsService::class.java)
            statisticsService?.onPageEnd(getPageName(), ServiceLocator.get(StatisticsService::class.java)?.getPageTitle(this::class.java).orEmpty(), HashMap())
        }

        super.onDestroyView()
        log("onDestroyView ")
    }

    override fun onStart() {
        super.onStart()
        log("onStart ")
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy ")
    }
}
