/*
 * Serializable production task with id, type, status, results and query_gap; missing fields take
 * defaults, status -1 and query_gap 2000.
 */
package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class ProductionTask(
    val task_id: String = "",
    val task_type: String = "",
    val status: Int = -1,
    val result: List<TaskResult> = emptyList(),
    val query_gap: Int = 2000
) : UNetBaseBean()
