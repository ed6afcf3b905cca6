/*
 * Answers through the callback rather than a return value, and either id in it may be null.
 */
package service

/**
 * The id of this watch's backup and the file id of its photo folder on the drive.
 */
interface BackupIdProvider {
    fun getBackupIdAndFid(forceRefresh: Boolean, createIfMissing: Boolean, callback: (backupId: String?, rootFid: String?) -> Unit)
}
