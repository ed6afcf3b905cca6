/*
 * Serializable record of to_pdir_name, to_pdir_fid, fid, a Long size, preview and two thumbnail
 * URLs and style_type; property names are the JSON keys, and absent fields decode to empty strings
 * or 0L.
 */
package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class TaskResult(
    val to_pdir_name: String = "",
    val to_pdir_fid: String = "",
    val fid: String = "",
    val size: Long = 0L,
    val preview_url: String = "",
    val thumbnail_url: String = "",
    val big_thumbnail_url: String = "",
    val style_type: String = ""
) : UNetBaseBean()
