/*
 * On a successful confirmation, it zeroes the photo uploaded and total counts, marks the photo
 * status NOT_EXIST and reloads pending counts, keeping only the photo figure. A failed
 * confirmation changes nothing.
 */
package com.bririlin.clouddrive.watch.backup.ui

import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupTaskStatus

/**
 * Internal callback for photo backup confirmation.
 */
internal class PhotoBackupConfirmCallback(private val presenter: BackupPresenter) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            presenter.setPhotoUploadedCount(0L)
            presenter.setPhotoTotalCount(0L)
            presenter.setPhotoStatus(BackupTaskStatus.NOT_EXIST)
            presenter.model.loadPendingFileCnt(PhotoPendingCountCallback(presenter))
        }
    }
}
