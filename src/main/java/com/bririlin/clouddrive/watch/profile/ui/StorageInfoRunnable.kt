/*
 * Resets the profile view to placeholder values: an empty total, "-" used storage in white, "-%"
 * used, the enough-space hint in white, a grey arrow, and an empty progress bar in the normal
 * colors. Each call reads presenter.view afresh and is skipped when the view is null.
 */
package com.bririlin.clouddrive.watch.profile.ui

class StorageInfoRunnable(val presenter: StorageProfilePresenter) : Runnable {
    override fun run() {
        (presenter.view as ProfileView?)?.showAccount("")
        (presenter.view as ProfileView?)?.showFileCount(
            "-",
            R.color.text_color_white
        )
        (presenter.view as ProfileView?)?.showAvatar(
            "-%"
        )
        (presenter.view as ProfileView?)?.showQuota(
            R.string.profile_space_enough_hint
            , R.color.text_color_white
        )
        (presenter.view as ProfileView?)?.showProgress(
            R.drawable.ic_arrow_grey
        )
        (presenter.view as ProfileView?)?.showPlanCounts(
            R.color.progress_normal_start
            , R.color.progress_normal_end, 0
        )
    }
}
