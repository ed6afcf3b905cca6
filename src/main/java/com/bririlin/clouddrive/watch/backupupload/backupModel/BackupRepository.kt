/*
 * Holds a user's backup settings and a small cached record of backup id and fid, and drives the
 * backup engine from them. Settings are loaded locally through the main-thread dispatcher, then
 * merged with the remote setting, whose id and fid go into the cache, which is persisted on a
 * worker. ensureBackupId and ensureFid answer from the cache first and otherwise query the remote
 * setting, optionally posting or re-querying it. The create, close and switch methods flip
 * switch_status in backupSettingInfo and then reach the engine through ensureBackupId. initIfNeed
 * should run before the id and fid paths, because a null cache turns their cache writes into
 * no-ops.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import android.util.Log
import app.member.FeatureSwitch
import com.alibaba.fastjson.JSON
import com.bririlin.clouddrive.watch.backupupload.BackupStatHelper
import com.bririlin.clouddrive.watch.base.unet.bean.BackupContent
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.bririlin.clouddrive.watch.base.unet.bean.PostBackupSettingResponse
import com.uc.clouddrive.backup.BackupManager
import backupmodel.BackupItem
import backupconfig.DefaultBackupConfigs
import app.permission.PermissionManager
import media.scan.MediaLoader
import cache.ConfigCache
import kotlin.jvm.internal.Ref
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import dispatch.MainThreadDispatcher
import org.json.JSONObject
import app.log.AppContextHolder
import backup2.BackupManager as BackupApi
import java.util.concurrent.atomic.AtomicInteger

class BackupRepository {

    /**
     * Internal so the helper callbacks in this package log under the same tag.
     */
    internal val logTag = "BackupRepository"

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes; initIfNeed discards a persisted record older
     * than this.
     */
    private val cacheTimeoutMs = 30 * 60 * 1000L
    /**
     * Each local load replaces this whole. Remote replies only overwrite backup_id and the root
     * file map via copy, so they change nothing while it is null.
     */
    internal var backupSettingInfo: BackupSettingInfo? = null
    /**
     * Record of backup id and fid that ensureBackupId and ensureFid answer from first. It is null
     * until initIfNeed runs and after clearState, and while it is null their writes to it are
     * skipped.
     */
    internal var cache: BackupTaskInfo? = null
    /**
     * While true, the next local load also fetches the remote setting and then clears this flag;
     * resetInitFlag and clearState set it again.
     */
    private var needsInit = true
    private var settingChangeCallback: ((BackupSettingInfo) -> Unit)? = null
    /**
     * Counts the media scans still running for getHistoryTotalFileCount. It is set to 2 when both
     * scans start and lowered as each reports is_last == 1; any call made while it is above 0
     * returns at once.
     */
    private val pendingTaskCount = AtomicInteger(0)

    /**
     * encodeDefaults also writes fields left at their default values, so every BackupContent field
     * appears in the JSON sent to the engine.
     */
    internal val json =
        Json { encodeDefaults = true }

    /**
     * Listener registered by observeSettings. Every remote reply merges its id and root file map
     * into the settings and the cache, then persists the cache.
     */
    private val remoteSettingCallback = object : BackupApi.SettingCallback {

        override fun onSuccess(entity: BackupSettingInfo) {
            backupSettingInfo = backupSettingInfo?.copy(
                backup_id = entity.backup_id,
                backup_type_root_file_info_map = entity.backup_type_root_file_info_map
            )
            cache?.apply {
                backupId = entity.backup_id
                // A reply without a fid stores an empty string, which ensureFid treats as missing.
                fileId = entity.getFid() ?: ""
            }
            saveCache(cache)
        }

        override fun onError(code: Int, errorMsg: String) {
            Log.e(logTag, "getFromRemoteCallback Failed! error: $code, $errorMsg")
        }
    }

    /**
     * Takes each locally loaded setting and passes it to the observer; on the first load after
     * init it also asks for the remote setting.
     */
    private val getFromLocalCallback: (BackupSettingInfo) -> Unit = { backupSettingInfo ->
        this.backupSettingInfo = backupSettingInfo
        settingChangeCallback?.invoke(backupSettingInfo)
        if (needsInit) {
            refreshRemoteSetting()
            needsInit = false
        }
    }

    /**
     * Response to uploadSettings that records the returned id in the settings and the cache;
     * errors are ignored.
     */
    private val postSettingCallback = object : BackupApi.SaveSettingCallback {
        override fun onSuccess(entity: PostBackupSettingResponse) {
            backupSettingInfo = backupSettingInfo?.copy(backup_id = entity.backup_id)
            cache?.backupId = entity.backup_id
            saveCache(cache)
        }

        override fun onError(code: Int, errorMsg: String) {
        }
    }

    /**
     * The observer is set before the load is posted, so the first local result reaches it.
     */
    fun observeSettings(callback: (BackupSettingInfo) -> Unit) {
        settingChangeCallback = callback
        loadBackupSetting(getFromLocalCallback)
        BackupApi.registerListener(remoteSettingCallback)
    }

    fun refreshSettings() {
        loadBackupSetting(getFromLocalCallback)
    }

    /**
     * Reports running totals of items still to scan, as (images, videos), after every page from
     * either scan, so the callback fires many times. E.g. image pages with remain_count 300 and
     * then 200 report 300 and then 500 for images.
     */
    fun getHistoryTotalFileCount(callback: (Long, Long) -> Unit) {
        // A call made while an earlier count is still running is dropped, and its callback never
        // runs.
        if (pendingTaskCount.get() > 0) {
            return
        }

        val hasPermission = PermissionManager.getInstance().hasPermission(
            AppContextHolder.getContext(),
            "android.permission.READ_EXTERNAL_STORAGE",
        )

        // Without storage read permission the callback never runs.
        if (!hasPermission) {
            return
        }

        // Mutable holders shared by both scan callbacks, so each report carries the other type's
        // latest total.
        val imagePendingCnt = Ref.LongRef()
        val videoPendingCnt = Ref.LongRef()

        // Set before either scan starts, so a second call during the scans is refused.
        pendingTaskCount.set(2)

        MediaLoader.getInstance().loadAll("IMAGE", 5000) { _, result ->
            if (result.isNotEmpty()) {
                val obj = JSON.parseObject(result[0])
                val remain = obj.getIntValue("remain_count")
                val isLast = obj.getIntValue("is_last")
                imagePendingCnt.element += remain
                callback.invoke(imagePendingCnt.element, videoPendingCnt.element)
                // Only the final page lowers the pending count; earlier pages of the same type
                // keep adding to the total.
                if (isLast == 1) {
                    pendingTaskCount.decrementAndGet()
                }
            }
        }

        MediaLoader.getInstance().loadAll("VIDEO", 5000) { _, result ->
            if (result.isNotEmpty()) {
                val obj = JSON.parseObject(result[0])
                val remain = obj.getIntValue("remain_count")
                val isLast = obj.getIntValue("is_last")

                videoPendingCnt.element += remain
                callback.invoke(imagePendingCnt.element, videoPendingCnt.element)
                if (isLast == 1) {
                    pendingTaskCount.decrementAndGet()
                }
            }
        }
    }

    /** The drive's image and video totals in the backup folder. */
    fun getHistoryTotalFileCnt(callback: (Long, Long) -> Unit) {
        // fetch false keeps a missing id from being created; needFid true lets a missing fid
        // trigger the type 1 query.
        getBackupIdAndFid(false, true, FileCountQuery(this, callback))
    }

    /**
     * Resolves the id first and then, through BackupIdCallback, the fid; the callback gets (null,
     * null) when no id is found.
     */
    fun getBackupIdAndFid(fetch: Boolean, needFid: Boolean, callback: (String?, String?) -> Unit) {
        ensureBackupId(fetch, BackupIdCallback(this, callback, needFid))
    }

    /**
     * Makes the next local load fetch the remote setting again.
     */
    fun resetInitFlag() {
        needsInit = true
    }

    /**
     * Flips switch_status of every IMAGE entry in place, pushes the content to the engine once an
     * id is known, and uploads the whole setting without waiting. The callback's true only means
     * settings were loaded, not that either request succeeded.
     */
    fun setImageBackupEnabled(enabled: Boolean, callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo
        if (info != null) {
            for (content in info.backup_content) {
                if (content.backup_type == "IMAGE") {
                    content.switch_status = if (enabled) 1 else 0
                }
            }
            ensureBackupId(true, BackupSaveCallback(this, info))
            uploadSettings()
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    fun setVideoBackupEnabled(enabled: Boolean, callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo
        if (info != null) {
            for (content in info.backup_content) {
                if (content.backup_type == "VIDEO") {
                    content.switch_status = if (enabled) 1 else 0
                }
            }
            // Same order as the image case: the engine update waits for the id, the upload starts
            // at once, and the callback reports true synchronously.
            ensureBackupId(true, BackupSaveCallback(this, info))
            uploadSettings()
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * Sends the current setting as it stands; postSettingCallback records any returned id.
     */
    fun uploadSettings() {
        BackupApi.saveBackupSetting(backupSettingInfo, postSettingCallback)
    }

    /**
     * Forgets the settings and the cache and re-arms the remote fetch; initIfNeed must run again
     * before the cache is used.
     */
    fun clearState() {
        backupSettingInfo = null
        needsInit = true
        cache = null
    }

    /**
     * Returns without calling back when no settings are loaded. Otherwise IMAGE is turned off
     * locally first, so the content sent with the close request already shows it off.
     */
    fun closePhotoBackupTask(callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo ?: return
        for (c in info.backup_content) {
            if (c.backup_type == "IMAGE") {
                c.switch_status = 0
            }
        }

        ensureBackupId(true) { backupId ->
            val content = backupSettingInfo!!.backup_content
            val taskParams = json.encodeToString(ListSerializer(BackupContent.serializer()), content)
            // A non-empty engine result counts as success.
            BackupManager.getInstance().closeBackupTask("IMAGE", backupId, taskParams) { _, result ->
                callback?.invoke(result.isNotEmpty())
            }
        }
    }

    /**
     * Mirror of closePhotoBackupTask for VIDEO entries.
     */
    fun closeVideoBackupTask(callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo ?: return
        for (c in info.backup_content) {
            if (c.backup_type == "VIDEO") {
                c.switch_status = 0
            }
        }

        ensureBackupId(true) { backupId ->
            val content = backupSettingInfo!!.backup_content
            val taskParams = json.encodeToString(ListSerializer(BackupContent.serializer()), content)
            BackupManager.getInstance().closeBackupTask("VIDEO", backupId, taskParams) { _, result ->
                callback?.invoke(result.isNotEmpty())
            }
        }
    }

    /**
     * Copies six fields of each content entry into a BackupItem, keeping their order; backup_dirs
     * is not carried over.
     */
    fun toTaskParams(backupContent: List<BackupContent>): ArrayList<BackupItem> {
        val result = ArrayList<BackupItem>()
        for (c in backupContent) {
            val item = BackupItem()
            item.backupType = c.backup_type
            item.switchStatus = c.switch_status
            item.batteryLimit = c.battery_limit
            item.wifiOnly = c.wifi_only
            item.freeflowEnable = c.freeflow_enable
            item.backgroundEnable = c.background_enable
            result.add(item)
        }
        return result
    }

    /**
     * Creates an engine task only for IMAGE or VIDEO and only with storage read permission. Each
     * refusal returns without a result, and engine failures are only logged.
     */
    fun createBackupTask(backupType: String, backupId: String, backupContent: List<BackupContent>) {
        if (backupType != "IMAGE" && backupType != "VIDEO") {
            Log.e(logTag, "createBackupTask failed: backupType is not IMAGE or VIDEO")
            return
        }
        val hasPermission = PermissionManager.getInstance().hasPermission(
            AppContextHolder.getContext(),
            "android.permission.READ_EXTERNAL_STORAGE",
        )
        if (!hasPermission) {
            return
        }

        val params = toTaskParams(backupContent)
        // Only the first two items are validated, so backupContent is expected to hold at least
        // two entries.
        params[0].validate()
        params[1].validate()

        // A first result that fails to parse counts as failure through runCatching and is logged.
        BackupManager.getInstance().createBackupTask(backupId, params, { code, result ->
            if (result.isNotEmpty() && runCatching { JSON.parseObject(result[0])?.getIntValue("success") }.getOrNull() == 1) {
                // The scanned items are paged to the engine only when the first result reports success == 1.
                MediaLoader.getInstance().loadPage(backupType, 100, true)
            } else {
                Log.e(logTag, "createBackupTask failed: code=$code, result=${result.getOrNull(0)}")
            }
        }, BackupStatHelper())
    }

    /**
     * Turns IMAGE on locally, then creates the task once an id is known. The callback is true
     * whenever an id was found, whatever task creation does, and never runs if no settings are
     * loaded.
     */
    fun createPhotoBackupTask(callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo ?: return
        for (c in info.backup_content) {
            if (c.backup_type == "IMAGE") {
                c.switch_status = 1
            }
        }
        ensureBackupId(true) { backupId ->
            BackupModelImpl.debugBackupId = backupId ?: ""
            if (backupId != null) {
                createBackupTask("IMAGE", backupId, info.backup_content)
            }
            callback?.invoke(backupId != null)
        }
    }

    /**
     * Mirror of createPhotoBackupTask for VIDEO.
     */
    fun createVideoBackupTask(callback: ((Boolean) -> Unit)?) {
        val info = backupSettingInfo ?: return
        for (c in info.backup_content) {
            if (c.backup_type == "VIDEO") {
                c.switch_status = 1
            }
        }
        ensureBackupId(true) { backupId ->
            BackupModelImpl.debugBackupId = backupId ?: ""
            if (backupId != null) {
                createBackupTask("VIDEO", backupId, info.backup_content)
            }
            callback?.invoke(backupId != null)
        }
    }

    /**
     * A cached id answers at once and synchronously; otherwise a type 0 settings query runs. If
     * its reply has no id, fetch true posts the current setting through PostSettingCallback to
     * obtain one, while fetch false reports null.
     */
    fun ensureBackupId(fetch: Boolean, callback: (String?) -> Unit) {
        if (!cache?.backupId.isNullOrEmpty()) {
            callback.invoke(cache?.backupId)
            return
        }

        val remoteCallback = object : BackupApi.SettingCallback {
            override fun onSuccess(entity: BackupSettingInfo) {
                backupSettingInfo = backupSettingInfo?.copy(
                    backup_id = entity.backup_id,
                    backup_type_root_file_info_map = entity.backup_type_root_file_info_map
                )
                cache?.apply {
                    backupId = entity.backup_id
                    fileId = entity.getFid() ?: ""
                }
                // The settings and the cache are updated from every reply before the id is
                // checked, even from a reply without an id.
                saveCache(cache)

                if (!entity.backup_id.isNullOrEmpty()) {
                    callback.invoke(entity.backup_id)
                    return
                }

                if (!fetch) {
                    callback.invoke(null)
                } else {
                    BackupApi.saveBackupSetting(backupSettingInfo, PostSettingCallback(
                        this@BackupRepository,
                        callback
                    ))
                }
            }

            override fun onError(code: Int, errorMsg: String) {
                Log.e(logTag, "BackupSettingReqCallback error: $code, $errorMsg")
                callback.invoke(null)
            }
        }
        BackupApi.getBackupSettingForType(0, remoteCallback)
    }

    /**
     * Same cache-then-query flow as ensureBackupId, but for the fid. When the type 0 reply has
     * none and fetch is true, a type 1 query through SettingQueryCallback supplies it.
     */
    fun ensureFid(fetch: Boolean, callback: (String?) -> Unit) {
        if (!cache?.fileId.isNullOrEmpty()) {
            callback.invoke(cache?.fileId)
            return
        }

        val remoteCallback = object : BackupApi.SettingCallback {
            override fun onSuccess(entity: BackupSettingInfo) {
                backupSettingInfo = backupSettingInfo?.copy(
                    backup_id = entity.backup_id,
                    backup_type_root_file_info_map = entity.backup_type_root_file_info_map
                )
                cache?.apply {
                    backupId = entity.backup_id
                    fileId = entity.getFid() ?: ""
                }
                saveCache(cache)

                if (!entity.getFid().isNullOrEmpty()) {
                    callback.invoke(entity.getFid())
                    return
                }

                if (!fetch) {
                    callback.invoke(null)
                } else {
                    BackupApi.getBackupSettingForType(1, SettingQueryCallback(
                        this@BackupRepository,
                        callback
                    ))
                }
            }

            override fun onError(code: Int, errorMsg: String) {
                Log.e(logTag, "BackupSettingReqCallback error: $code, $errorMsg")
                callback.invoke(null)
            }
        }
        BackupApi.getBackupSettingForType(0, remoteCallback)
    }

    /**
     * Without a user id nothing is posted and the callback never runs. Otherwise the load is
     * posted to the dispatcher with the user id, this repository and the callback.
     */
    fun loadBackupSetting(callback: (BackupSettingInfo) -> Unit) {
        val userId = FeatureSwitch.getMemberInfo(true)?.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        MainThreadDispatcher.post(2, RegisterLambdaCallbackTask(userId, this, callback))
    }

    /**
     * Decodes the first result string into settings and hands them to the callback; code is not
     * consulted.
     */
    fun onLocalSettingLoaded(callback: (BackupSettingInfo) -> Unit, code: Int, result: Array<String>) {
        val resultStr = result[0]
        var info = json.decodeFromString(BackupSettingInfo.serializer(), resultStr)
        // nothing stored yet: start from the default backup types
        if (info.backup_id == "" && info.backup_content.isEmpty()) {
            // Each default config becomes a BackupContent. A missing wifi_only becomes true, a
            // missing backup_limit becomes a battery limit of 20, and a missing backup_dirs
            // becomes an empty list.
            val defaultContent = DefaultBackupConfigs.getDefaults().map { config ->
                val obj = config.toJson()
                val backupType = obj.optString("backup_type", "")
                val switchStatus = obj.optInt("switch_status", 0)
                val wifiOnly = obj.optBoolean("wifi_only", true)
                val batteryLimit = obj.optInt("backup_limit", 20)
                val dirs = obj.optJSONArray("backup_dirs")
                val backupDirs = if (dirs != null) {
                    (0 until dirs.length()).map { dirs.getString(it) }
                } else {
                    emptyList()
                }
                BackupContent(backupType, switchStatus, backupDirs, batteryLimit, wifiOnly)
            }
            // Only backup_content is passed; every other field takes the class defaults.
            info = BackupSettingInfo(backup_content = defaultContent.toMutableList())
        }
        callback.invoke(info)
    }

    /**
     * Loads the current user's persisted record and keeps it only if it is fresh; otherwise it
     * starts an empty record and saves it. Then it loads settings if none are held.
     */
    fun initIfNeed() {
        var cachedInfo: BackupTaskInfo? = null
        try {
            val userId = FeatureSwitch.getMemberInfo(true)?.userId
            if (!userId.isNullOrEmpty()) {
                val cacheData = ConfigCache.getString(userId, "")
                if (!cacheData.isNullOrEmpty()) {
                    val obj = JSONObject(cacheData)
                    val backupId = obj.getString("backupId")
                    val fid = obj.getString("fid")
                    val photoSwitch = obj.getBoolean("photoSwitchStatus")
                    val videoSwitch = obj.getBoolean("videoSwitchStatus")
                    val cacheTime = obj.getLong("cacheTime")

                    // E.g. a record saved 31 minutes ago is 1,860,000 ms old, which is above
                    // 1,800,000, so it is deleted and a new empty record replaces it.
                    if (System.currentTimeMillis() - cacheTime > cacheTimeoutMs) {
                        ConfigCache.remove(userId)
                    } else {
                        cachedInfo = BackupTaskInfo(backupId, fid, photoSwitch, videoSwitch, cacheTime)
                    }
                }
            }
        } catch (e: Exception) {
            // a broken cache entry leaves the cache empty
        }
        // Assigned only after parsing ends, so a failed read never leaves a half-built record.
        cache = cachedInfo

        // The new record has an empty id and fid, so the first ensureBackupId and ensureFid calls
        // go to the server.
        if (cache == null) {
            val newCache = BackupTaskInfo("", "", false, false, System.currentTimeMillis())
            cache = newCache
            MainThreadDispatcher.runOnWorker(BackupInfoSaveTask(newCache))
        }

        // Unlike getFromLocalCallback, this load neither notifies the observer nor triggers the
        // remote fetch.
        if (backupSettingInfo == null) {
            loadBackupSetting { backupSettingInfo ->
                this.backupSettingInfo = backupSettingInfo
            }
        }
    }

    /**
     * Persists the record off the main thread; a null record is passed on as is.
     */
    internal fun saveCache(info: BackupTaskInfo?) {
        MainThreadDispatcher.runOnWorker(BackupInfoSaveTask(info))
    }

    /**
     * Needs storage read permission and a user id; without either, nothing is posted.
     */
    fun refreshRemoteSetting() {
        if (!PermissionManager.getInstance().hasPermission(
                AppContextHolder.getContext(),
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) return

        val userId = FeatureSwitch.getMemberInfo(true)?.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        MainThreadDispatcher.post(2, RegisterUploadEventsTask(userId, this))
    }

    /**
     * Reads each task entry's type and state, and the last entry for a type sets its status. Any
     * queued or uploading entry ends the method with no further action.
     */
    fun onTaskStatusLoaded(code: Int, result: Array<String>) {
        val resultStr = result.getOrNull(0)
        var imageStatus = BackupTaskStatus.NOT_EXIST
        var videoStatus = BackupTaskStatus.NOT_EXIST
        var hasActiveTask = false
        if (result.isNotEmpty()) {
            val list = JSON.parseObject(resultStr).getJSONArray("list")
            for (i in 0 until list.size) {
                val item = list.getJSONObject(i)
                val backupType = item.getString("backup_type")
                item.getLong("remain_count")
                item.getLong("total_count")
                val status = item.getInteger("state")
                if (backupType == "VIDEO") {
                    videoStatus = BackupTaskStatus.fromCode(status)
                } else if (backupType == "IMAGE") {
                    imageStatus = BackupTaskStatus.fromCode(status)
                }
                if (BackupTaskStatus.fromCode(status) == BackupTaskStatus.QUEUED ||
                    BackupTaskStatus.fromCode(status) == BackupTaskStatus.UPLOADING
                ) {
                    hasActiveTask = true
                    break
                }
            }
        }
        // a queued or uploading task is left alone
        if (hasActiveTask) {
            return
        }

        // Each paused type gets its own task posted and is not started again below.
        if (imageStatus == BackupTaskStatus.PAUSED) {
            MainThreadDispatcher.post(2, RegisterImageCallbackTask(this))
        }
        if (videoStatus == BackupTaskStatus.PAUSED) {
            MainThreadDispatcher.post(2, RegisterVideoCallbackTask(this))
        }
        // Skipped only when both types are paused. E.g. image PAUSED with video NOT_EXIST still
        // reaches the start check, where only video can start.
        if (imageStatus != BackupTaskStatus.PAUSED || videoStatus != BackupTaskStatus.PAUSED) {
            var videoSwitchOn = false
            var imageSwitchOn = false
            // Switch state comes from the held settings; with none loaded, both stay off and
            // nothing starts.
            val contents = backupSettingInfo?.backup_content
            if (contents != null) {
                for (content in contents) {
                    when (content.backup_type) {
                        "VIDEO" -> videoSwitchOn = content.switch_status == 1
                        "IMAGE" -> imageSwitchOn = content.switch_status == 1
                    }
                }
            }
            val startImage = imageSwitchOn && imageStatus != BackupTaskStatus.PAUSED
            val startVideo = videoSwitchOn && videoStatus != BackupTaskStatus.PAUSED
            if (startVideo || startImage) {
                // A start is posted only when an id is found; fetch true lets a missing id be
                // created first.
                ensureBackupId(true) { backupId ->
                    if (backupId != null) {
                        MainThreadDispatcher.post(2, StartBackupTask(this, backupId, startVideo, startImage))
                    }
                }
            }
        }
    }
}
