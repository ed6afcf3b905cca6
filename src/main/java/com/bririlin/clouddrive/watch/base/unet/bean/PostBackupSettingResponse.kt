/*
 * Serializable response with backup_id and pdir_fid, both empty strings when absent from the
 * input.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class PostBackupSettingResponse(
    val backup_id: String = "",
    val pdir_fid: String = ""
) : UNetBaseBean()
