package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback

class SuccessNotifyingUploadCallback(
    private val repository: BackupRepository,
    private val callback: ((Boolean) -> Unit)?
) : UploadJNICallback {
    /**
     * Reports whether the code is 0, the upload engine's success code.
     */
    override fun callback(code: Int, results: Array<String?>) {
        val tag: String = repository.logTag
        // Throws if results is empty.
        val result: String? = results[0]
        callback?.invoke(code == 0)
    }
}
