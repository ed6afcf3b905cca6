/*
 * Paging request for one category; unless set, it asks for page 1, size 50, empty category_id.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class MaterialRequest(
    val category_id: String = "",
    val size: Int = 50,
    val page: Int = 1,
) : UNetBaseBean()
