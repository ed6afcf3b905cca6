/*
 * Serializable backup configuration: an id, BackupContent entries, and RootFileInfo keyed by
 * backup type.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class BackupSettingInfo(
    val backup_id: String = "",
    val backup_content: List<BackupContent> = emptyList(),
    val backup_type_root_file_info_map: Map<String, RootFileInfo> = emptyMap(),
) : UNetBaseBean() {

    /**
     * Null when no "IMAGE" entry exists; other types are ignored.
     */
    fun getFid(): String? = backup_type_root_file_info_map["IMAGE"]?.fid

}
