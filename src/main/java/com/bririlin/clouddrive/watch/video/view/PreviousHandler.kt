/*
 * Click callback for the controller's back button. It invokes the controller's onFullscreen
 * callback when one is set, then reports a previous event with the controller's stat parameters.
 */
package com.bririlin.clouddrive.watch.video.view

import android.content.Context
import app.stat.StatsReporter

class PreviousHandler(private val controller: VideoMediaController) : (Context) -> Unit {
    override fun invoke(context: Context) {
        controller.onFullscreen?.invoke()

        // 统计事件上报
        val statParam = HashMap<String, String>()
        statParam.putAll(controller.buildStatParams())
        val eventId: String = "xtc_video_previous"
        val page: String = "xtc_video"
        val arg2: String = "previous"
        StatsReporter.reportEvent(eventId, page = page, arg2 = arg2, params = statParam)
    }
}
