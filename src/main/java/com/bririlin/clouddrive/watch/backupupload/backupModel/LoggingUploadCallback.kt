/*
 * Upload callback whose handler reads the repository's log tag and the first entry of the results
 * array.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback

class LoggingUploadCallback(
    private val repository: BackupRepository
) : UploadJNICallback {
    override fun callback(code: Int, results: Array<String?>) {
        val tag: String = repository.logTag
        val result: String? = results[0]
    }
}
