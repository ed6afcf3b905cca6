/*
 * Turns a play-request error code into a view state: 21113 gives LONG_VIDEO_ERROR, any other code
 * NET_ERROR when offline or GET_ERROR otherwise, and nothing is delivered without a view.
 */
package api.callback

import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState
import env.NetworkState

class ErrorCodeRunnable(private val code: Int, private val presenter: VideoPlayPresenter) : Runnable {
    override fun run() {
        when (code) {
            21113 -> presenter.view?.deliver(VideoState.LONG_VIDEO_ERROR)
            else -> presenter.view?.deliver(
                if (!NetworkState.isConnected()) VideoState.NET_ERROR else VideoState.GET_ERROR
            )
        }
    }
}
