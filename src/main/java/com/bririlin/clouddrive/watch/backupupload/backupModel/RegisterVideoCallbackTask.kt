/*
 * Runnable that resumes the VIDEO backup through the backup manager, passing a VideoUploadCallback
 * tied to the repository.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.backup.BackupManager

class RegisterVideoCallbackTask(private val repository: BackupRepository) : Runnable {
    override fun run() {
        BackupManager.getInstance().resumeBackup(
            "VIDEO", VideoUploadCallback(repository)
        )
    }
}
