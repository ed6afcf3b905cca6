/*
 * Handles ensureFid's second, type 1 settings query. It merges the reply's id and root file map
 * into the repository's settings and cache, persists the cache, and reports the fid held in the
 * cache.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import android.util.Log
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import backup2.BackupManager as BackupApi

class SettingQueryCallback(
    private val repository: BackupRepository,
    private val callback: (String?) -> Unit
) : BackupApi.SettingCallback {

    override fun onSuccess(entity: BackupSettingInfo) {
        entity.toString()
        repository.backupSettingInfo = repository.backupSettingInfo?.copy(
            backup_id = entity.backup_id,
            backup_type_root_file_info_map = entity.backup_type_root_file_info_map
        )
        repository.cache?.apply {
            backupId = entity.backup_id
            fileId = entity.getFid() ?: ""
        }
        repository.saveCache(repository.cache)
        // The fid is read from the cache, so it is null when no cache was set and empty when the
        // reply carried no fid.
        callback.invoke(repository.cache?.fileId)
    }

    override fun onError(code: Int, errorMsg: String) {
        Log.e(repository.logTag, "BackupSettingReqCallback error: $code, $errorMsg")
        callback.invoke(null)
    }

}
