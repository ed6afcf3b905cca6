/*
 * Runnable that applies one fixed VideoState to a VideoMediaController when it runs, so it can be
 * posted.
 */
package com.bririlin.clouddrive.watch.video.view

import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState

class VideoStateRunnable(val controller: VideoMediaController, val state:VideoState):Runnable {
    override fun run() {
        controller.setVideoState(state)
    }
}
