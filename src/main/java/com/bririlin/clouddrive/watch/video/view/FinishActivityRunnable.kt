/*
 * Runnable that finishes the given video player activity, skipping it when already finishing or
 * destroyed.
 */
package com.bririlin.clouddrive.watch.video.view

class FinishActivityRunnable(val activity: VideoPlayerActivity) :
    Runnable {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed()) {
            activity.finish()
        }
    }
}
