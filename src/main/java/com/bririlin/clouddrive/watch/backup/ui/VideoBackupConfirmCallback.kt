/*
 * On a successful confirmation, it zeroes the video uploaded and total counts, marks the video
 * status NOT_EXIST and reloads pending counts, keeping only the video figure. A failed
 * confirmation changes nothing.
 */
package com.bririlin.clouddrive.watch.backup.ui

import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupTaskStatus

/**
 * Internal callback for video backup confirmation.
 */
internal class VideoBackupConfirmCallback(private val presenter: BackupPresenter) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            presenter.setVideoUploadedCount(0L)
            presenter.setVideoTotalCount(0L)
            presenter.setVideoStatus(BackupTaskStatus.NOT_EXIST)
            presenter.model.loadPendingFileCnt(VideoPendingCountCallback(presenter))
        }
    }
}
