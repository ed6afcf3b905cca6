package com.bririlin.clouddrive.watch.backup.ui

import ca.BinaryCallback

/**
 * Internal callback for when the model finishes loading the pending photo and video counts.
 */
internal class BackupProgressCallback(private val presenter: BackupPresenter) :
    BinaryCallback<Long, Long> {
    /**
     * Both counts are stored before one refresh, so the view never shows one count updated and the
     * other stale.
     */
    override fun invoke(photoCount: Long, videoCount: Long) {
        presenter.setPhotoPendingCount(photoCount)
        presenter.setVideoPendingCount(videoCount)
        presenter.refreshView()
    }
}
