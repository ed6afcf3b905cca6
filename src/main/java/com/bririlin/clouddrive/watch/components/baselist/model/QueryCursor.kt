/*
 * Serializable bean carrying a version and a token string, each defaulting to empty when absent.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class QueryCursor(
    val version: String = "",
    val token: String = "",
) : UNetBaseBean() {
}
