/*
 * Serializable request body that carries only the task_id to query, empty by default.
 */
package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class QueryRequest(
    val task_id: String = ""
) : UNetBaseBean()
