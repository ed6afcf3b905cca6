package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback
import event.center.EventBus
import app.ids.ViewIdRegistry

class EventForwardingUploadCallback(
    private val repository: BackupRepository
) : UploadJNICallback {
    override fun callback(code: Int, results: Array<String?>) {
        // Posts only the results array, so the code is dropped.
        EventBus.getInstance().postWithObject(ViewIdRegistry.INSTANCE.getUniqueId16(), results)
    }
}
