/*
 * Delivers NET_ERROR to the presenter's view when offline, otherwise GET_ERROR, and is posted once
 * retries for a fid run out.
 */
package api.callback

import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState
import env.NetworkState

class VideoErrorRunnable(private val presenter: VideoPlayPresenter) : Runnable {
    override fun run() {
        presenter.view?.deliver(
            if (!NetworkState.isConnected()) VideoState.NET_ERROR else VideoState.GET_ERROR
        )
    }
}
