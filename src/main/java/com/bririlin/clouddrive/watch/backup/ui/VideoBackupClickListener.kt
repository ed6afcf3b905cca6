package com.bririlin.clouddrive.watch.backup.ui

import android.view.View

/**
 * Internal listener for clicking the video backup component.
 */
class VideoBackupClickListener(private val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null presenter makes the click a no-op.
        activity.presenter?.clickVideoBackup()
    }
}
