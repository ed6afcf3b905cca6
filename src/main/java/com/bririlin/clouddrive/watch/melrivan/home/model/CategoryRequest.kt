/*
 * Serializable category request whose size defaults to 100 when not given.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class CategoryRequest(
    val size: Int = 100
) : UNetBaseBean()
