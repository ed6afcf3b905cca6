/*
 * Gives activities a shared lifecycle: onCreate sets the subclass's view and then calls
 * initViewAction, and the first onResume runs initData and reports page start. onDestroy reports
 * page end. The page name and title come from StatisticsService, which is looked up through
 * ServiceLocator on each call. With no service registered, nothing is reported and the page name
 * is empty.
 */
package com.bririlin.clouddrive.watch.modular

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import service.StatisticsService
import service.ToastService
import service.ServiceLocator

/**
 * Base activity: logs lifecycle calls and reports page start and end to [StatisticsService].
 */
abstract class BaseActivity : AppCompatActivity(), ILogAction {

    /**
     * Taken from the runtime subclass, so each subclass gets its own name.
     */
    private val logTag = javaClass.simpleName

    /**
     * Limits initData and the page-start report to the first resume, not every return to the
     * foreground.
     */
    private var isFirstResumeDone = false

    private var isResumed = false

    abstract fun initData()

    abstract fun createContentView(): View

    /**
     * Sets up the views' handlers; runs once the content view is set.
     */
    open fun initViewAction() {}

    // isResumed() is Activity's own (final on the Android host), which tracks the same state.

    fun getPageName(): String {
        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        statisticsService?.getPageName(this::class.java)?.let {
            return it
        }
        return ""
    }

    fun getLogTag() = logTag

    fun showToast(txt: CharSequence) {
        val toastService = ServiceLocator.get(ToastService::class.java)
        toastService?.show(this, txt)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate ")
        // The view is built before initData runs at first resume, so createContentView must not
        // depend on it.
        setContentView(createContentView())
        initViewAction()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        log("onNewIntent ")
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
        log("onResume ")
        if (!isFirstResumeDone) {
            // The flag is set only after initData returns, so if initData throws, the next resume
            // calls it again.
            initData()
            isFirstResumeDone = true

            val statisticsService = ServiceLocator.get(StatisticsService::class.java)
            statisticsService?.onPageStart(getPageName(),
                ServiceLocator.get(StatisticsService::class.java)?.getPageTitle(this::class.java).orEmpty(), null
            )
        }
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
        log("onPause ")
    }

    override fun onStart() {
        super.onStart()
        log("onStart ")
    }

    override fun onDestroy() {
        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        // Sends an empty parameter map, where the page-start report passes null.
        statisticsService?.onPageEnd(getPageName(), ServiceLocator.get(StatisticsService::class.java)?.getPageTitle(this::class.java).orEmpty(), HashMap())

        super.onDestroy()
        log("onDestroy ")
    }
}
