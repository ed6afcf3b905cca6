/*
 * Completes ensureBackupId's posting path: the id returned for the posted setting is written into
 * the repository's settings and cache and persisted, then handed on; an error yields null.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.bririlin.clouddrive.watch.base.unet.bean.PostBackupSettingResponse
import backup2.BackupManager as BackupApi

class PostSettingCallback(
    private val repository: BackupRepository,
    private val callback: (String?) -> Unit
) : BackupApi.SaveSettingCallback {

    override fun onSuccess(entity: PostBackupSettingResponse) {
        val info = repository.backupSettingInfo
        repository.backupSettingInfo = info?.copy(backup_id = entity.backup_id)
        repository.cache?.backupId = entity.backup_id
        repository.saveCache(repository.cache)
        // The id is passed on as returned, even if it is empty.
        callback.invoke(entity.backup_id)
    }

    override fun onError(code: Int, errorMsg: String) {
        callback.invoke(null)
    }

}
