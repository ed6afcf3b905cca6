package com.bririlin.clouddrive.watch.backup.ui


/**
 * Internal callback for when pending video count finishes loading.
 */
internal class VideoPendingCountCallback(private val presenter: BackupPresenter) :
    (Long, Long) -> Unit {
    /**
     * Only the video count is kept; the photo count from the same load is ignored so the photo
     * state is untouched.
     */
    override fun invoke(photoCount: Long, videoCount: Long) {
        presenter.setVideoPendingCount(videoCount)
        presenter.refreshView()
    }
}
