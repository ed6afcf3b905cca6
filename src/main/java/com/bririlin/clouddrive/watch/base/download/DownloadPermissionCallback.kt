/*
 * Adapts a PermissionListener to one Boolean callback: a grant invokes it with true and a denial
 * with false, without passing on the denied permission names.
 */
package com.bririlin.clouddrive.watch.base.download

import app.permission.PermissionListener

class DownloadPermissionCallback(private val callback: (Boolean) -> Unit) :
    PermissionListener {

    override fun onPermissionGranted() {
        callback.invoke(true)
    }

    override fun onPermissionDenied(permissions: Array<out String>) {
        callback.invoke(false)
    }
}
