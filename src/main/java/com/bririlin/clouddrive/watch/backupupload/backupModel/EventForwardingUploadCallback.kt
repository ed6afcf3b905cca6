/*
 * Upload callback that ignores the code and posts the raw results array on the event bus under the
 * backup progress event id.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback
import event.center.EventBus
import events.EventIds

class EventForwardingUploadCallback(
    private val repository: BackupRepository
) : UploadJNICallback {
    override fun callback(code: Int, results: Array<String?>) {
        EventBus.getInstance().postWithObject(EventIds.getBackupProgressEvent(), results)
    }
}
