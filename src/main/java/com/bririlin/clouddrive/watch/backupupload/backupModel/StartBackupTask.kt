/*
 * Runnable that creates a backup task from the repository's cached backup settings. The repository
 * turns the settings' backup content into task parameters, and the backup manager creates the task
 * under the given id with a stats helper. CreateBackupTaskCallback handles the reply and loads
 * media only for the enabled types.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.bririlin.clouddrive.watch.backupupload.BackupStatHelper
import com.bririlin.clouddrive.watch.base.unet.bean.BackupContent
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.uc.clouddrive.backup.BackupManager
import com.uc.clouddrive.common.UploadJNICallback

class StartBackupTask(
    repository: BackupRepository,
    backupId: String?,
    videoEnabled: Boolean,
    imageEnabled: Boolean
) : Runnable {
    private val repository: BackupRepository
    private val backupId: String?
    private val videoEnabled: Boolean
    private val imageEnabled: Boolean

    init {
        this.repository = repository
        this.backupId = backupId
        this.videoEnabled = videoEnabled
        this.imageEnabled = imageEnabled
    }

    override fun run() {
        val info: BackupSettingInfo? = repository.backupSettingInfo
        // The !! throws NullPointerException when the settings or their content are null, so the
        // settings must be loaded before run.
        val backup_content: List<BackupContent> = info?.backup_content!!
        val list = repository.toTaskParams(backup_content)
        val manager: BackupManager = BackupManager.getInstance()
        val callback: UploadJNICallback = CreateBackupTaskCallback(
            repository,
            videoEnabled,
            imageEnabled
        )
        val helper: BackupStatHelper = BackupStatHelper()
        manager.createBackupTask(backupId, list, callback, helper)
    }
}
