/*
 * Serializable body with one Long field, total, which becomes 0 when the decoded input omits it.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class GetBackupFileCntResponse (
    val total:Long = 0
): UNetBaseBean()
