/*
 * Turns a backup-id lookup into a combined id-and-fid lookup: once ensureBackupId yields an id, it
 * asks the repository for the fid and reports both to the wrapped callback.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.sdk.ulog.LogFacade

class BackupIdCallback(
    private val repository: BackupRepository,
    private val callback: (String?, String?) -> Unit,
    private val fetchFid: Boolean
) : (String?) -> Unit {

    override fun invoke(backupId: String?) {
        BackupModelImpl.debugBackupId = backupId ?: ""
        // A null or empty id ends the chain early with (null, null).
        if (backupId.isNullOrEmpty()) {
            LogFacade.error(repository.logTag, "get BackupId failed: backupId is null")
            callback.invoke(null, null)
            return
        }

        repository.ensureFid(fetchFid) { fid ->
            LogFacade.error(repository.logTag, "get Fid failed: fid is null")
            BackupModelImpl.debugFid = fid ?: ""
            callback.invoke(backupId, fid)
        }
    }
}
