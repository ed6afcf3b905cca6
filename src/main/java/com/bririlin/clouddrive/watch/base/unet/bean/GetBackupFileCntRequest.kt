/*
 * Serializable request body whose fields all have defaults, so a no-argument constructor call
 * gives a complete body; category holds two values joined by a comma in one string.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class GetBackupFileCntRequest(
    val fetch_total: Int = 1,
    val category: String = "image,video",
    val backup_id: String = "",
    val pdir_fid: String = "",
    val file_type: Int = 1
): UNetBaseBean()
