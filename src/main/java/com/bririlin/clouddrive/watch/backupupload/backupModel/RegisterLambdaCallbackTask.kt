package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.uc.clouddrive.backup.BackupManager
import com.uc.clouddrive.common.UploadJNICallback

class RegisterLambdaCallbackTask(
    private val taskId: String,
    private val repository: BackupRepository,
    private val callback: (BackupSettingInfo) -> Unit
) : Runnable {

    override fun run() {
        val manager: BackupManager = BackupManager.getInstance()
        // The lambda uses this.callback, the constructor's callback, which is hidden here by
        // the local val of the same name.
        val callback: UploadJNICallback = UploadJNICallback { code, results ->
            repository.onLocalSettingLoaded(
                this.callback,
                code,
                results
            )
        }
        // The loaded setting, with its code and results, goes to the repository's
        // onBackupSettingLoaded.
        manager.getBackupSetting(taskId, callback)
    }
}
