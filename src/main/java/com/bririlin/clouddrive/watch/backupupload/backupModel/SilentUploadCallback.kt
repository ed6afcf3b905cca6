/*
 * Upload callback whose handler takes the code and results and returns without using either.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.uc.clouddrive.common.UploadJNICallback

class SilentUploadCallback(
    private val repository: BackupRepository
) : UploadJNICallback {
    // The result is not used.
    override fun callback(code: Int, results: Array<String?>) {
    }
}
