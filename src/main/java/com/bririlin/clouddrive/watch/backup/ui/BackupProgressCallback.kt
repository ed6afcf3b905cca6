package com.bririlin.clouddrive.watch.backup.ui


/**
 * Internal callback for when the model finishes loading the pending photo and video counts.
 */
internal class BackupProgressCallback(private val presenter: BackupPresenter) :
    (Long, Long) -> Unit {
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
