package com.bririlin.clouddrive.watch.backup.ui

import ca.BinaryCallback

/**
 * Internal callback for when pending video count finishes loading.
 */
internal class VideoPendingCountCallback(private val presenter: BackupPresenter) :
    BinaryCallback<Long, Long> {
    /**
     * Only the video count is kept; the photo count from the same load is ignored so the photo
     * state is untouched.
     */
    override fun invoke(photoCount: Long, videoCount: Long) {
        presenter.setVideoPendingCount(videoCount)
        presenter.refreshView()
    }
}
