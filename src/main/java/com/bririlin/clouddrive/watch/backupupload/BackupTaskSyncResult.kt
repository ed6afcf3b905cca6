/*
 * Serializable result of a backup task sync; every property has a default, so keys absent from the
 * input decode to an empty string or zero.
 */
package com.bririlin.clouddrive.watch.backupupload

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class BackupTaskSyncResult(
    val backup_id: String = "",
    val backup_status: Int = 0,
    val last_backup_at: Long = 0,
    val succ: Int = 0
) : UNetBaseBean()
