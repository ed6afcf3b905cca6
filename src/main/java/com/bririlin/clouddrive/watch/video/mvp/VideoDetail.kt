package com.bririlin.clouddrive.watch.video.mvp

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One playable rendition of a cloud video: its stream url, resolution (raw, low, normal, high,
 * super), container format and size in bytes.
 */
@Serializable
data class VideoDetail(
    @SerialName("video_url") val videoUrl: String? = null,
    val resolution: String? = null,
    val format: String? = null,
    val size: Long = 0L
) : UNetBaseBean()
