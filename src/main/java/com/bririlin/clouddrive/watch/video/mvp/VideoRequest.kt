/*
 * Serializable request that carries a file id and a resolution, which defaults to raw when the
 * caller omits it.
 */
package com.bririlin.clouddrive.watch.video.mvp

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class VideoRequest(
    val fid: String,
    val resolutions: String = "raw"
) : UNetBaseBean()
