/*
 * Reads storage usage from FeatureSwitch member info and turns it into display strings and a
 * status. loadProfile posts a job that uses cached info, and init posts a UserInfoRunnable and
 * then a job that refreshes the info. Both jobs end in renderStorage, which stores the status that
 * getStorageStatus returns and posts one of three runnables to fill the view.
 */
package com.bririlin.clouddrive.watch.profile.ui

import app.member.FeatureSwitch
import app.mvp.BasePresenter
import threading.StatReporter
import java.util.Locale
import kotlin.math.roundToInt

class StorageProfilePresenter : BasePresenter<ProfileView>(), ProfilePresenter {
    /**
     * Stays SPACE_EXPAND until a render with valid numbers runs, because the unavailable branch
     * returns before status is set.
     */
    private var status: StorageStatus = StorageStatus.SPACE_EXPAND
    private var pendingTask: Runnable? = null

    private fun loadCachedStorage() {
        val memberInfo =
            FeatureSwitch.getMemberInfo(true)
        renderStorage(memberInfo?.used ?: -1L, memberInfo?.capacity ?: -1L)
    }

    private fun loadRemoteStorage() {
        val memberInfo =
            FeatureSwitch.refreshMemberInfo()
        renderStorage(memberInfo?.used ?: -1L, memberInfo?.capacity ?: -1L)
    }

    private fun renderStorage(used: Long, capacity: Long) {
        // Negative values mean the member info is not available
        if (used < 0L || capacity < 0L) {
            StatReporter.post2(2, StorageInfoRunnable(this))
            return
        }

        // Integer division floors to whole gigabytes, so 5,905,580,032 bytes (5.5 GiB) shows as
        // "/5G".
        val totalSpace = "/${capacity / 1024L / 1024L / 1024L}G"
        val usedSpace = String.format(Locale.US, "%.1fG", used / 1024.0 / 1024.0 / 1024.0)
        // A capacity of zero gives 0% instead of dividing by zero.
        val percentage = if (capacity > 0L) used.toDouble() / capacity.toDouble() else 0.0
        val percentValue = (percentage * 100.0).roundToInt().coerceIn(0, 100)
        // A nonzero share that rounds to 0, such as 1 MiB of 200 GiB, still shows "1%".
        val usedPercentage = "${if (percentValue == 0 && percentage > 0.0) 1 else percentValue}%"
        val textColor = if (percentValue >= 100) {
            R.color.text_color_red
        } else {
            R.color.text_color_white
        }
        // The thresholds use the rounded value, so 79.6% rounds to 80 and gives SPACE_WARNING, and
        // 99.6% rounds to 100 and gives SPACE_FULL.
        val newStatus = when {
            percentValue < 80 -> StorageStatus.SPACE_EXPAND
            percentValue < 100 -> StorageStatus.SPACE_WARNING
            else -> StorageStatus.SPACE_FULL
        }
        status = newStatus
        val runnable = when (newStatus) {
            StorageStatus.SPACE_EXPAND -> StorageNormalRunnable(this, totalSpace, usedSpace, textColor, usedPercentage, percentValue)
            StorageStatus.SPACE_WARNING -> StorageWarningRunnable(this, totalSpace, usedSpace, textColor, usedPercentage, percentValue)
            StorageStatus.SPACE_FULL -> StorageFullRunnable(this, totalSpace, usedSpace, textColor, usedPercentage, percentValue)
        }
        StatReporter.post2(2, runnable)
    }

    override fun loadProfile() {
        StatReporter.removeTask(pendingTask)
        pendingTask = Runnable {
            loadCachedStorage()
        }
        StatReporter.post2(0, pendingTask)
    }

    override fun init() {
        StatReporter.removeTask(pendingTask)
        pendingTask = UserInfoRunnable(this)
        StatReporter.post2(0, pendingTask)
        // After this, pendingTask holds only the remote-load job, so a later removeTask call
        // receives that job and not the UserInfoRunnable.
        pendingTask = Runnable {
            loadRemoteStorage()
        }
        StatReporter.post2(0, pendingTask)
    }

    override fun getStorageStatus(): StorageStatus = status
}
