/*
 * Reads the nickname and avatar URL from FeatureSwitch and posts a StorageTextRunnable carrying
 * them, along with the presenter, through StatReporter.post2.
 */
package com.bririlin.clouddrive.watch.profile.ui

import app.member.FeatureSwitch
import threading.StatReporter

class UserInfoRunnable(val presenter: StorageProfilePresenter) : Runnable {
    override fun run() {
        val name = FeatureSwitch.nickname
        val url = FeatureSwitch.avatarUrl
        StatReporter.post2(
            2, StorageTextRunnable(
                presenter, name, url,
            )
        )
    }
}
