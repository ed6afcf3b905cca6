/*
 * Click listener that reports a no-capacity stat event and then shows a full-screen dialog holding
 * the storage layout, inflated through the activity's inflater.
 */
package com.bririlin.clouddrive.watch.backup.ui

import android.app.Dialog
import android.view.View
import app.stat.StatsReporter
import ui.dialog.FullScreenBaseDialog
import app.resources2.R

/**
 * Internal listener that reports the no-capacity event and shows the storage dialog.
 */
class NoCapacityClickListener(private val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        StatsReporter.reportEvent("xtc_backup_no_capacity", null, null, null, "xtc_backup", "no_capacity", null)
        val dialog: Dialog = FullScreenBaseDialog(activity, true)
        // Inflated without a parent, so the layout's root attributes are not applied as layout
        // params.
        dialog.setContentView(activity.layoutInflater.inflate(R.layout.layout_storage_dialog, null))
        dialog.show()
    }
}
