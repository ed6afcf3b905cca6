/*
 * Runs the home screen's background loading. init posts a user-info task and keeps a handle to it,
 * so a later init or detachView removes it if it is still pending. loadNumDetails posts a new
 * count-loading task on each call without keeping a handle. requestNum sends one cloud count POST
 * per category, and each reply goes to a NumDetailCallback tagged with that category.
 */
package com.bririlin.clouddrive.watch.home.ui

import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.components.baselist.model.NumDetail
import com.bririlin.clouddrive.watch.components.baselist.model.NumRequest
import app.mvp.BasePresenter
import threading.StatReporter

class HomePresenter : BasePresenter<HomeView>(), HomeUiPresenter {
    private var refreshTask: Runnable? = null

    override fun detachView() {
        // Drops any pending refresh task so none survives the detach.
        StatReporter.removeTask(refreshTask)
        refreshTask = null
        super.detachView()
    }

    override fun init() {
        // Removes the previous task first, so only the latest user-info load stays queued.
        StatReporter.removeTask(refreshTask)
        val task = LoadUserInfoTask(this)
        refreshTask = task
        StatReporter.post2(0, task)
    }

    override fun loadNumDetails() {
        StatReporter.post2(0, LoadClickTimesTask(this))
    }

    companion object {
        fun requestNum(
            presenter: HomePresenter,
            category: String,
            backupId: String,
            pdirFid: String,
            firstOpenTime: Long
        ) {
            val request = UnetRequest(null)
            request.post()
            request.withPath("/open/v1/file/count", true)

            // The body carries the backup id, folder id, category and first-open time, and the
            // callback keeps the category so its result is reported under it.
            val requestBody = NumRequest(backupId, firstOpenTime, 0, category, pdirFid, 0)
            request.setBody(requestBody)

            val callback = NumDetailCallback(presenter, category, NumDetail::class)
            request.enqueue(callback)
        }
    }
}
