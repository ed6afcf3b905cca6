package com.bririlin.clouddrive.watch.backup.ui


/**
 * Internal callback for when pending photo count finishes loading.
 */
internal class PhotoPendingCountCallback(private val presenter: BackupPresenter) :
    (Long, Long) -> Unit {
    /**
     * Only the photo count is kept; the video count from the same load is ignored so the video
     * state is untouched.
     */
    override fun invoke(photoCount: Long, videoCount: Long) {
        presenter.setPhotoPendingCount(photoCount)
        presenter.refreshView()
    }
}
