/*
 * Seek-bar listener that stores the released fraction as the controller's progress, then has the
 * controller seek to it.
 */
package com.bririlin.clouddrive.watch.video.view

class SeekHandler(private val controller: VideoMediaController) : (Float) -> Unit {

    override fun invoke(percent: Float) {
        controller.progress = percent
        controller.seekToProgress()
    }
}
