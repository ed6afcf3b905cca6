/*
 * One material entry decoded via kotlinx.serialization; any field missing from the input becomes
 * an empty string.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class Material(
    val material_id: String = "",
    val material_name: String = "",
    val thumbnail_url: String = "",
    val preview_url: String = "",
    val style_type: String = ""
) : UNetBaseBean()
