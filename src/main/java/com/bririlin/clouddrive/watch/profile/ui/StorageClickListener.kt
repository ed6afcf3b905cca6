/*
 * Handles a tap on the storage row. It reads the storage status from the activity's presenter and
 * sends a stats report for expansion, warning or full. It then reads the status again and sends a
 * tracking event for it, and finally shows a full-screen storage dialog. With no presenter, or a
 * null status, both reporting steps do nothing and the dialog still opens.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import app.stat.StatsReporter
import ui.dialog.FullScreenBaseDialog

class StorageClickListener(
    val activity: ProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast is to a nullable ProfilePresenter, so a missing presenter gives a null status
        // and falls into the null branch. A presenter of any other type throws ClassCastException.
        val pre = activity.presenter as ProfilePresenter?
        when (pre?.getStorageStatus()) {
            StorageStatus.SPACE_EXPAND -> {
                StatsReporter.report(
                    "xtc_personal_center_expansion",
                    page = "xtc_personal_center",
                    action = "expansion",
                )
            }

            StorageStatus.SPACE_WARNING -> {
                StatsReporter.report(
                    "xtc_personal_center_tension",
                    page = "xtc_personal_center",
                    action = "tension",
                )
            }

            StorageStatus.SPACE_FULL -> {
                StatsReporter.report(
                    "xtc_personal_center_full",
                    page = "xtc_personal_center",
                    action = "full",
                )
            }

            // Both when blocks list every enum value plus null, so a new StorageStatus value needs
            // a branch in each.
            null -> {}
        }
        // 埋点
        val pre1 = activity.presenter as ProfilePresenter?
        when (pre1?.getStorageStatus()) {
            // The status is read afresh here, so the tracked event reflects what the presenter
            // returns at this moment, not what the report above used.
            StorageStatus.SPACE_EXPAND -> {
                StatsReporter.track(
                    "xtc_personal_center_expansion",
                    page = "xtc_personal_center",
                    action = "expansion ",
                )
            }

            StorageStatus.SPACE_WARNING -> {
                StatsReporter.track(
                    "xtc_personal_center_tension",
                    page = "xtc_personal_center",
                    action = "tension ",
                )
            }

            StorageStatus.SPACE_FULL -> {
                StatsReporter.track(
                    "xtc_personal_center_full",
                    page = "xtc_personal_center",
                    action = "full ",
                )
            }

            null -> {}
        }
        // The dialog opens whatever the status is. The storage layout is inflated with no parent
        // and becomes the dialog's content.
        val dialog = FullScreenBaseDialog(activity, true)
        val view = activity.layoutInflater.inflate(
            R.layout.layout_storage_dialog,
            null,
        )
        dialog.setContentView(view)
        dialog.show()
    }
}
