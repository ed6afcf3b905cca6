/*
 * Serializable data class holding a backup task's sync state (type, capacity and usage, status,
 * last batch and running-total file counts and sizes) plus msg and code, built on UNetBaseBean.
 */
package com.bririlin.clouddrive.watch.backupupload

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * Only backup_id has a default value, so every other property must be passed when constructing
 * this class.
 */
@Serializable
data class BackupTaskSyncParams(
    // 备份id
    val backup_id: String = "",
    // 备份类型
    val backup_type: String,
    // 备份容量上限
    val capacity: Long,
    // 备份云空间使用量
    val use_capacity: Long,
    // 备份开始时间
    val start_at: Long?,
    // 备份任务状态
    val backup_status: Int,
    // 备份批次文件数量
    val last_backup_file_cnt: Long?,
    // 备份批次文件总大小
    val last_backup_file_size: Long?,
    // 备份总计文件数量
    val last_backup_total_file_cnt: Long?,
    // 备份总计文件总大小
    val last_backup_total_file_size: Long?,
    val msg: String?,
    val code: String?
) : UNetBaseBean()
