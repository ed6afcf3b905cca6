package com.bririlin.clouddrive.watch.home.ui

/**
 * Passes the user id and session id to the presenter's view, empty strings standing in for null.
 */
class ShowUserInfoTask(
    private val presenter: HomePresenter,
    private val userId: String?,
    private val sessionId: String?
) : Runnable {
    override fun run() {
        // Null ids reach the view as empty strings.
        presenter.view?.showMessage(userId.orEmpty(), sessionId.orEmpty())
    }
}
