package com.bririlin.clouddrive.watch.video.mvp

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of /open/v1/video/play: the renditions of a video and the one to play by default. */
@Serializable
data class VideoList(
    @SerialName("video_infos") val videoInfos: List<VideoDetail?>? = null,
    @SerialName("default_resolution") val defaultResolution: String? = null
) : UNetBaseBean()
