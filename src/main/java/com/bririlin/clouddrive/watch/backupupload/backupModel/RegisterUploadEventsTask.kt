/*
 * Runnable that asks the backup manager for one backup task's state. It hands the reply's code and
 * results straight to the repository's onTaskStatusLoaded, which decides how the status is used.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.backup.BackupManager
import com.uc.clouddrive.common.UploadJNICallback

class RegisterUploadEventsTask(
    private val taskId: String,
    private val repository: BackupRepository
) : Runnable {
    override fun run() {
        val manager: BackupManager = BackupManager.getInstance()
        val callback: UploadJNICallback = UploadJNICallback { code, results ->
            repository.onTaskStatusLoaded(
                code,
                results
            )
        }
        manager.getBackupState(taskId, callback)
    }
}
