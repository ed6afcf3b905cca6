package com.bririlin.clouddrive.watch.backup.ui

import android.view.View

/**
 * Internal listener for clicking the photo backup component.
 */
class PhotoBackupClickListener(private val activity: BackupActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The presenter may be null, for example before setup, and then the click does nothing.
        val presenter = activity.presenter 
        if (presenter != null) {
            presenter.clickPhotoBackup()
        }
    }
}
