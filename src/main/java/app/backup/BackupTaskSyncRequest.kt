/*
 * Reports a backup task's state to the server. Callers fill the public fields and then call
 * submitSync, which adds the drive's capacity and used space from the member info plus a start
 * time, packs everything into BackupTaskSyncParams and enqueues a request to the backup sync path.
 * The nested callback only logs the outcome, so nothing else learns whether the sync worked. With
 * syncMode 1, the started flag limits submission to one call per instance.
 */
package app.backup

import android.content.Context
import android.util.Log
import app.member.FeatureSwitch
import com.bririlin.clouddrive.watch.backupupload.BackupTaskSyncParams
import com.bririlin.clouddrive.watch.backupupload.BackupTaskSyncResult
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import kotlin.reflect.KClass

class BackupTaskSyncRequest(private val backupType: String) {
    var extraInfo: String? = null
    var fileCount: Long? = null
    var finished: Boolean = false
    var folderCount: Long? = null
    var remark: String? = null
    var skippedBytes: Long? = null
    var sourcePath: String = ""
    var started: Boolean = false
    var syncMode: Int = 0
    var uploadedBytes: Long? = null
    /**
     * Zero here means "not set": submitSync then sends the current time instead, and null is
     * passed through as null.
     */
    private var startTimestamp: Long? = 0L

    fun submitSync(context: Context) {
        // With mode 1, only the first call goes through and later calls return early. Any other
        // mode submits on every call.
        if (syncMode == 1) {
            if (started) return
            started = true
        }

        // The drive's capacity and the part of it in use, as the member info reports them.
        val memberInfo = FeatureSwitch.getMemberInfo(true)
        val totalSpace = memberInfo?.capacity ?: 0L
        val usedSpace = memberInfo?.used ?: 0L

        // A stored zero becomes the time of this call; any other non-null value is sent unchanged.
        var timestamp = startTimestamp
        if (timestamp != null) {
            if (timestamp.toInt() == 0) {
                timestamp = System.currentTimeMillis()
            }
        }

        val params = BackupTaskSyncParams(
            sourcePath,
            backupType,
            totalSpace,
            usedSpace,
            timestamp,
            syncMode,
            uploadedBytes,
            skippedBytes,
            fileCount,
            folderCount,
            remark,
            extraInfo
        )

        // The request is enqueued rather than run in place, so submitSync returns before the
        // server answers.
        UnetRequest(null).apply {
            setMethod()
            setPath("/open/v1/backup/task/sync", true)
            body(params)
            enqueue(BackupTaskSyncCallback(BackupTaskSyncResult::class))
        }
    }

    class BackupTaskSyncCallback(
        bodyClass: KClass<BackupTaskSyncResult>
    ) : ResponseCallback<BackupTaskSyncResult>(bodyClass) {
        /**
         * Success and failure are both logged at error level, and nothing else reacts to either
         * outcome.
         */
        override fun onSuccess(response: BackupTaskSyncResult?) {
            Log.e("BackupTaskSync", "BackupTaskSync success")
        }

        override fun onError(code: Int, message: String) {
            Log.e("BackupTaskSync", "BackupTaskSync error, errorCode = $code, errorMsg = $message")
        }
    }

}
