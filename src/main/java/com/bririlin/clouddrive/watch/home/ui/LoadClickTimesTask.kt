package com.bririlin.clouddrive.watch.home.ui

import app.member.FeatureSwitch
import com.uc.sdk.ulog.LogFacade
import service.BackupIdProvider
import cache.ConfigCache
import kotlin.jvm.internal.Ref
import service.ServiceLocator

/**
 * Reads the stored first-open time and the last video and image click times,
 * logs them and then asks [BackupIdProvider] for the backup ids the counts need.
 */
class LoadClickTimesTask(private val presenter: HomePresenter) : Runnable {
    override fun run() {
        val clickLastTime = Ref.LongRef()
        clickLastTime.element = ConfigCache.getLong("key_first_time_open_app", 0L)
        // A stored value of zero or below counts as never set, so the key is read again with the
        // current time as the default.
        if (clickLastTime.element <= 0L) {
            clickLastTime.element =
                ConfigCache.getLong("key_first_time_open_app", System.currentTimeMillis())
        }
        // A null device id falls back to "unknown", so the click-time keys always hold some
        // suffix.
        val deviceId = FeatureSwitch.getUserId() ?: "unknown"
        // With no stored click time, the current time is used, so a missing value reads as a click
        // made just now.
        val lastClickVideoTime = ConfigCache.getLong(
            "video_click_time_$deviceId",
            System.currentTimeMillis()
        )
        val lastClickImageTime = ConfigCache.getLong(
            "image_click_time_$deviceId",
            System.currentTimeMillis()
        )
        LogFacade.info(
            presenter.getLogTag(),
            "getNum lastClickVideoTime = $lastClickVideoTime, lastClickImageTime = $lastClickImageTime"
        )
        val profileView = ServiceLocator.get(BackupIdProvider::class.java)
        // Nothing is fetched when no BackupIdProvider is registered; the callback gets the first-open
        // time through the shared ref.
        profileView?.getBackupIdAndFid(false, false, GetNumCallback(presenter, clickLastTime))
    }
}
