/*
 * Click callback for the controller's forward button. It logs the tap and invokes the controller's
 * onBack callback if one is set. It then reports a next event on the video page with the
 * controller's current stat parameters.
 */
package com.bririlin.clouddrive.watch.video.view

import android.content.Context
import app.stat.StatsReporter
import com.uc.sdk.ulog.LogFacade

class ForwardHandler(private val controller: VideoMediaController) : (Context) -> Unit {
    override fun invoke(context: Context) {
        LogFacade.info(VideoMediaController.TAG, "ivPlayForward")
        controller.onBack?.invoke()
        val statParam = HashMap<String, String>()
        statParam.putAll(controller.buildStatParams())
        val eventId: String = "xtc_video_next"
        val page: String = "xtc_video"
        val arg2: String = "next"
        StatsReporter.reportEvent(eventId, page = page, arg2 = arg2, params = statParam)
    }
}
