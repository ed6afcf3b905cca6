/*
 * Wraps decoded Material entries plus a total count; absent fields default to an empty list and
 * zero.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class MaterialListData(
    val material_list: List<Material> = emptyList(),
    val total: Int = 0,
) : UNetBaseBean()
