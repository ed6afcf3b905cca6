/*
 * Forms the body of a count query, where property names are used as the JSON keys; only backup_id
 * and created_at_from must be given.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * UNet 数量查询请求参数体
 */
@Serializable
data class NumRequest(
    val backup_id: String,

    val created_at_from: Long,

    val file_type: Int = 1,   // 默认值 1

    val category: String = "image,video", // 默认值 "image,video"

    val pdir_fid: String = "",  // 默认值 ""

    val fetch_total: Int = 1  // 默认值 1
) : UNetBaseBean() {
    companion object
}
