/*
 * Permission listener for the backup entry: a grant opens the backup page of the given
 * HomeActivity, and a denial does nothing.
 */
package com.bririlin.clouddrive.watch.home.ui

import app.permission.PermissionListener

class BackupPermissionCallback internal constructor(
    private val activity: HomeActivity
) : PermissionListener {
    override fun onPermissionGranted() {
        HomeActivity.Companion.openBackupPageFromPermission(activity)
    }

    override fun onPermissionDenied(permissions: Array<String>) {
    }
}
