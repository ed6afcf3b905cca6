/*
 * Handles the reply to creating a backup task. On success it asks the media loader for a 100-item
 * page of videos, then of images, each only when that type is enabled; otherwise it logs the code
 * and first result as an error.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import android.util.Log
import com.alibaba.fastjson.JSON
import com.uc.clouddrive.common.UploadJNICallback
import media.scan.MediaLoader

class CreateBackupTaskCallback(
    private val repository: BackupRepository,
    private val videoEnabled: Boolean,
    private val imageEnabled: Boolean
) : UploadJNICallback {
    override fun callback(code: Int, results: Array<String?>) {
        val result: String? = results.getOrNull(0)

        // Success means the first result parses as JSON whose success value is 1; a parse
        // exception becomes null and counts as failure.
        if (results.isNotEmpty() && runCatching { JSON.parseObject(result)?.getIntValue("success") }.getOrNull() == 1
        ) {
            if (videoEnabled) {
                MediaLoader.getInstance().loadPage("VIDEO", 100, true)
            }
            if (imageEnabled) {
                MediaLoader.getInstance().loadPage("IMAGE", 100, true)
            }
        } else {
            Log.e(
                repository.logTag,
                "createBackupTask failed: code=" + code + ", result=" + results.getOrNull(0)
            )
        }
    }
}
