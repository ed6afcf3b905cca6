/*
 * Pushes precomputed storage strings and the progress value into the presenter's view for the
 * normal state: the space-enough hint with grey text, the grey arrow and the normal gradient
 * colours. Each call is skipped while view is null.
 */
package com.bririlin.clouddrive.watch.profile.ui

class StorageNormalRunnable(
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
        presenter.view?.showQuota(StringResourceIds.profile_space_enough_hint, R.color.text_color_grey)
        presenter.view?.showProgress(DrawableResources.ic_arrow_grey)
        presenter.view?.showPlanCounts(R.color.progress_normal_start, R.color.progress_normal_end, progress)
    }
}
