/*
 * Serializable request holding a device model and two Int flags; its property names are used as
 * the serialized keys.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class GetBackupSettingRequest(
    val device_model: String = "",
    val create_root_dir_if_not_exist: Int = 0, // 如果配置的根路径不存在时，是否创建该目录
    val fetch_root_dir_info: Int = 1 // 是否返回根目录信息
) : UNetBaseBean()
