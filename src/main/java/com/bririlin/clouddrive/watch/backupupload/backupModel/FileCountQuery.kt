/*
 * Fetches the drive's total image and video counts for a backup id and fid with two parallel
 * requests, and reports both together after the second answer arrives.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupFileCntResponse
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import backup2.BackupManager as BackupApi

class FileCountQuery(
    private val repository: BackupRepository,
    private val callback: (Long, Long) -> Unit
) : (String?, String?) -> Unit {

    override fun invoke(backupId: String?, fid: String?) {
        val imageCount = Ref.LongRef()
        val videoCount = Ref.LongRef()
        // Each reply, success or error, increments counter, and whichever reply makes it 2 fires
        // the callback, so it runs once per invoke.
        val counter = AtomicInteger(0)

        val api = BackupApi
        // A null id or fid is sent as an empty string instead of skipping the request.
        api.getBackupFileCount(backupId ?: "", fid ?: "", "image", object : BackupApi.FileCountCallback {
            override fun onSuccess(entity: GetBackupFileCntResponse) {
                imageCount.element = entity.total
                if (counter.incrementAndGet() == 2) {
                    callback.invoke(imageCount.element, videoCount.element)
                }
            }

            // On error that type's count stays 0, so e.g. a failed image request with 40 videos
            // reports (0, 40).
            override fun onError(code: Int, errorMsg: String) {
                if (counter.incrementAndGet() == 2) {
                    callback.invoke(imageCount.element, videoCount.element)
                }
            }
        })

        api.getBackupFileCount(backupId ?: "", fid ?: "", "video", object : BackupApi.FileCountCallback {
            override fun onSuccess(entity: GetBackupFileCntResponse) {
                videoCount.element = entity.total
                if (counter.incrementAndGet() == 2) {
                    callback.invoke(imageCount.element, videoCount.element)
                }
            }

            override fun onError(code: Int, errorMsg: String) {
                if (counter.incrementAndGet() == 2) {
                    callback.invoke(imageCount.element, videoCount.element)
                }
            }
        })
    }
}
