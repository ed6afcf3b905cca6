/*
 * Delete result decoded from JSON: the key task_id fills taskId, and absent fields default to an
 * empty id and false.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteResultData(
    @SerialName("task_id")
    val taskId: String = "",
    val finish: Boolean = false,
) : UNetBaseBean()
