package com.bririlin.clouddrive.watch.home.ui

import c4.DeviceCapability
import com.uc.sdk.ulog.LogFacade
import f5.ProfileView
import cache.ConfigCache
import kotlin.jvm.internal.Ref
import x7.ServiceLocator

/**
 * Reads the stored first-open time and the last video and image click times,
 * logs them and then asks [ProfileView] for the click numbers.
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
        val deviceId = DeviceCapability.getDeviceId() ?: "unknown"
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
        val profileView = ServiceLocator.get(ProfileView::class.java)
        // Nothing is fetched when no ProfileView is registered; the callback gets the first-open
        // time through the shared ref.
        profileView?.fetchClickNum(false, false, GetNumCallback(presenter, clickLastTime))
    }
}
