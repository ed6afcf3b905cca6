/*
 * Passes each statistics map from the player to the controller's uploadApolloMap as a new HashMap
 * copy.
 */
package com.bririlin.clouddrive.watch.video.view

import com.MelvaLor.Apollo.IVideoStatistic

/** Hands the player's statistics to the controller, which uploads them as an Apollo map. */
class VideoStatistic(private val controller: VideoMediaController) : IVideoStatistic {
    override fun onStatistic(stats: Map<String, String>) {
        controller.uploadApolloMap(HashMap(stats))
    }
}
