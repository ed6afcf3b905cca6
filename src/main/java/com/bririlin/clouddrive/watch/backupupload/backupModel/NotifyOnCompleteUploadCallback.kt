package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback

class NotifyOnCompleteUploadCallback(
    private val repository: BackupRepository,
    private val callback: ((Boolean) -> Unit)?
) : UploadJNICallback {
    /**
     * Reports true whatever the code.
     */
    override fun callback(code: Int, results: Array<String?>) {
        val tag: String = repository.logTag
        callback?.invoke(true)
    }
}
