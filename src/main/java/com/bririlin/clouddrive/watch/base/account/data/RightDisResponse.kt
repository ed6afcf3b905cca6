/*
 * Body of the right-distribution response. Any key missing from the JSON decodes to its default:
 * -1, an empty string or 0.
 */
package com.bririlin.clouddrive.watch.base.account.data

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class RightDisResponse(
    val status: Int = -1,
    val product_id: String = "",
    val flow_id: String = "",
    val distribute_id: String = "",
    val created_at: Long = 0L
) : UNetBaseBean()
