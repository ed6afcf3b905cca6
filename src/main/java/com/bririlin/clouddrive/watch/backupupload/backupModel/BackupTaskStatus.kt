/*
 * Maps integer status codes to backup task states. Each state has a display text, and queued,
 * uploading and deleting count as active.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

enum class BackupTaskStatus(val code: Int) {
    NOT_EXIST(Int.MAX_VALUE),
    QUEUED(0),
    UPLOADING(1),
    PAUSED(2),
    SUCCESS(3),
    DELETING(4),
    UPLOAD_FAILED(-1),
    DELETE_FAILED(-2),

    ;

    val description: String
        get() = when (this) {
            QUEUED -> "队列中"
            UPLOADING -> "上传中"
            SUCCESS -> "上传成功"
            NOT_EXIST -> "任务不存在"
            PAUSED -> "已暂停"
            DELETING -> "删除中"
            UPLOAD_FAILED -> "上传失败"
            DELETE_FAILED -> "删除失败"
        }

    val isActive: Boolean
        get() = this == QUEUED || this == UPLOADING || this == DELETING

    companion object {
        private val statusByCode = entries.associateBy { it.code }

        fun fromCode(code: Int): BackupTaskStatus {
            // An unknown code falls back to NOT_EXIST, so fromCode(7) returns NOT_EXIST instead of
            // throwing.
            return statusByCode[code] ?: NOT_EXIST
        }
    }
}
