/*
 * Long-press callback that only forwards to the controller's onNextRequest, if one is set.
 */
package com.bririlin.clouddrive.watch.video.view

import android.content.Context

class NextRequestHandler(private val controller: VideoMediaController) : (Context) -> Unit {
    override fun invoke(context: Context) {
        controller.onNextRequest?.invoke()
    }
}
