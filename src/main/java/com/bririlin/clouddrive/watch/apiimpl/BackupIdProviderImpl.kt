/*
 * Implements BackupIdProvider by passing all three arguments unchanged to
 * BackupModelImpl.getBackupIdAndFid; the callback may receive a null backupId or rootFid.
 */
package com.bririlin.clouddrive.watch.apiimpl

import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl
import service.BackupIdProvider

class BackupIdProviderImpl : BackupIdProvider {

    override fun getBackupIdAndFid(forceRefresh: Boolean, createIfMissing: Boolean, callback: (backupId: String?, rootFid: String?) -> Unit) {
        BackupModelImpl.getBackupIdAndFid(forceRefresh, createIfMissing, callback)
    }
}
