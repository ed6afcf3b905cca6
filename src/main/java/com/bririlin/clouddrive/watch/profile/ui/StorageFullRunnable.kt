/*
 * Pushes precomputed storage strings and the progress value into the presenter's view for the
 * full-space state: the full-space hint with red text, the red arrow and the warning gradient
 * colours. Each call is skipped while view is null.
 */
package com.bririlin.clouddrive.watch.profile.ui

class StorageFullRunnable(
    private val presenter: StorageProfilePresenter,
    private val totalStorage: String,
    private val usedStorage: String,
    private val textColor: Int,
    private val usedPercentage: String,
    private val progress: Int
) : Runnable {
    override fun run() {
        presenter.view?.showAccount(totalStorage)
        presenter.view?.showFileCount(usedStorage, textColor)
        presenter.view?.showAvatar(usedPercentage)
        presenter.view?.showQuota(StringResourceIds.profile_space_full_hint, R.color.text_color_red)
        presenter.view?.showProgress(DrawableResources.ic_arrow_red)
        presenter.view?.showPlanCounts(R.color.progress_warning_start, R.color.progress_warning_end, progress)
    }
}
