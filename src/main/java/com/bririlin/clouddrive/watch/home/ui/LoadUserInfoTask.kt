package com.bririlin.clouddrive.watch.home.ui

import app.member.FeatureSwitch
import threading.StatReporter

/**
 * Reads the user id and session id and posts them to [ShowUserInfoTask].
 */
class LoadUserInfoTask(private val presenter: HomePresenter) : Runnable {
    override fun run() {
        val userId = FeatureSwitch.avatarUrl
        val sessionId = FeatureSwitch.nickname
        // Both ids are read here and handed on in a task, so the view is touched only when that
        // task runs.
        StatReporter.post2(
            2,
            ShowUserInfoTask(
                presenter,
                userId,
                sessionId
            )
        )
    }
}
