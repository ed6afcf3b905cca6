/*
 * Shows two texts through the presenter's view, with an empty string in place of null.
 */
package com.bririlin.clouddrive.watch.profile.ui

class StorageTextRunnable(
    private val presenter: StorageProfilePresenter,
    private val primaryText: String?,
    private val secondaryText: String?
) : Runnable {
    override fun run() {
        presenter.view?.showUserInfo(primaryText.orEmpty(), secondaryText.orEmpty())
    }
}
