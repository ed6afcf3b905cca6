/*
 * Takes the id produced by ensureBackupId and sends the given setting's backup content, serialized
 * with the repository's Json, to the backup engine as an updated setting; a null id does nothing.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.bririlin.clouddrive.watch.base.unet.bean.BackupContent
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.uc.clouddrive.backup.BackupManager
import kotlinx.serialization.builtins.ListSerializer

internal class BackupSaveCallback(
    private val repository: BackupRepository,
    private val info: BackupSettingInfo
) : (String?) -> Unit {

    override fun invoke(backupId: String?) {
        if (backupId != null) {
            val content = info.backup_content
            val settings = repository.json.encodeToString(ListSerializer(BackupContent.serializer()), content)
            BackupManager.getInstance().updateBackupSetting(backupId, settings, LoggingUploadCallback(repository))
        }
    }
}
