/*
 * When run, re-issues the play request for fid through the presenter.
 */
package api.callback

class RetryPlayRunnable(
    private val presenter: VideoPlayPresenter,
    private val fid: String
) : Runnable {
    override fun run() {
        presenter.onStringReceived(fid)
    }
}
