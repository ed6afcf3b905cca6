/*
 * Runnable that asks the backup manager for one task's state; EventForwardingUploadCallback then
 * posts the reply's results as a backup progress event.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.backup.BackupManager
import com.uc.clouddrive.common.UploadJNICallback

class RegisterTaskCallbackTask(
    private val taskId: String,
    private val repository: BackupRepository
) : Runnable {
    override fun run() {
        val manager: BackupManager = BackupManager.getInstance()
        val callback: UploadJNICallback = EventForwardingUploadCallback(repository)
        manager.getBackupState(taskId, callback)
    }
}
