/*
 * Runnable that resumes the IMAGE backup through the backup manager, passing an
 * ImageUploadCallback tied to the repository.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.backup.BackupManager

class RegisterImageCallbackTask(private val repository: BackupRepository) : Runnable {
    override fun run() {

        BackupManager.getInstance().resumeBackup(
            "IMAGE", ImageUploadCallback(repository)
        )
    }
}
