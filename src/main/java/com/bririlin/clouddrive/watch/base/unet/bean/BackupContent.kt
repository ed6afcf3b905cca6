/*
 * Serializable settings for one backup type; every field has a default, and only switch_status can
 * be reassigned after construction.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class BackupContent(
    val backup_type: String = "",
    var switch_status: Int = 0,
    val backup_dirs: List<String> = emptyList(),
    val battery_limit: Int = 0,
    val wifi_only: Boolean = true,
    val freeflow_enable: Boolean = false,
    val background_enable: Boolean = true,
) : UNetBaseBean()
