/*
 * Serializable category with an id and a name, both defaulting to empty strings when missing.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val category_id: String = "",
    val category_name: String = ""
) : UNetBaseBean()
