/*
 * Stores a backup task's settings in the config cache, keyed by the current member's user id. run
 * stops early when the task is null or the user id is null or empty. Otherwise it writes a JSON
 * text with the backup id, file id, both switch states and the current time, and drops any
 * exception thrown along the way.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import app.member.FeatureSwitch
import cache.ConfigCache
import org.json.JSONObject

/**
 * Caches the backup settings of the signed-in user.
 */
class BackupInfoSaveTask(private val taskInfo: BackupTaskInfo?) : Runnable {
    override fun run() {
        val task = taskInfo ?: return
        try {
            val memberInfo: com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo? =
                FeatureSwitch.getMemberInfo(true)
            val userId: String? = memberInfo?.userId
            if (userId == null || userId.isEmpty()) {
                return
            }
            val obj: JSONObject = JSONObject()
            obj.put("backupId", task.backupId)
            obj.put("fid", task.fileId)
            obj.put("photoSwitchStatus", task.photoSwitchOn)
            obj.put("videoSwitchStatus", task.videoSwitchOn)
            obj.put("cacheTime", System.currentTimeMillis())
            val jsonText: String = obj.toString()
            ConfigCache.put(userId, jsonText)
        } catch (_: Exception) {
        }
    }
}
