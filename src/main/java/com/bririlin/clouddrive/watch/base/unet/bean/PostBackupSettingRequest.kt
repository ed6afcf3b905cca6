/*
 * Serializable request pairing a device model with BackupContent entries; both default to empty.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class PostBackupSettingRequest(
    val device_model: String = "",
    val backup_content: List<BackupContent> = emptyList()
) : UNetBaseBean()
