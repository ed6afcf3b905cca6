/*
 * Serializable holder of one task_id string, whose name is the JSON key itself; an absent field
 * decodes to the empty default.
 */
package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class SubmitResult(
    val task_id: String = ""
) : UNetBaseBean()
