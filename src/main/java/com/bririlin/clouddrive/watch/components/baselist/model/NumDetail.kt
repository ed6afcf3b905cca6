/*
 * Holds the total from a count query, which decodes to 0 when the JSON omits it.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * UNet 数量查询结果
 */
@Serializable
data class NumDetail(
    val total: Int = 0
) : UNetBaseBean() {
    companion object
}
