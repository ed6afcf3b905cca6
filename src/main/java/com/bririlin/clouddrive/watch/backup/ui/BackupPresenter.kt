/*
 * Keeps the state of each type, photos and videos, in plain fields, and rebuilds every view text
 * from all of them in refreshView. Any callback may therefore update some fields and then refresh.
 * Engine answers arrive as JSON text through onEventText and onEventTexts and are merged by
 * applyState. Drive totals come from getHistoryTotalFileCnt. A switch click either saves the
 * setting and creates the task or, after the user confirms, closes the task; the switch flips only
 * when the model reports success.
 */
package com.bririlin.clouddrive.watch.backup.ui

import app.member.FeatureSwitch
import app.mvp.BasePresenter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupTaskApi
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupTaskStatus

/**
 * The backup page's logic: the photo and video switches from the saved setting, each type's
 * engine task status, progress (uploaded of total) and pending count, the drive's history totals,
 * the close-backup confirm and the no-capacity state. The model is BackupModelImpl.
 */
class BackupPresenter : BasePresenter<BackupView>(), OnDismissListener {
    /**
     * BackupModelImpl is used without construction, so every presenter works on the same model
     * object.
     */
    val model: BackupTaskApi = BackupModelImpl

    private var photoEnabled = false
    private var videoEnabled = false
    private var photoStatus = BackupTaskStatus.NOT_EXIST
    private var videoStatus = BackupTaskStatus.NOT_EXIST
    private var photoPendingCount = 0L
    private var videoPendingCount = 0L
    private var photoUploadedCount = 0L
    private var videoUploadedCount = 0L
    private var photoTotalCount = 0L
    private var videoTotalCount = 0L
    private var photoHistoryCount = 0L
    private var videoHistoryCount = 0L
    private var noCapacity = false

    fun setPhotoEnabled(enabled: Boolean) { photoEnabled = enabled }
    fun setVideoEnabled(enabled: Boolean) { videoEnabled = enabled }
    fun isPhotoEnabled() = photoEnabled
    fun isVideoEnabled() = videoEnabled
    fun setPhotoStatus(status: BackupTaskStatus) { photoStatus = status }
    fun setVideoStatus(status: BackupTaskStatus) { videoStatus = status }
    fun setPhotoPendingCount(count: Long) { photoPendingCount = count }
    fun setVideoPendingCount(count: Long) { videoPendingCount = count }
    fun setPhotoUploadedCount(count: Long) { photoUploadedCount = count }
    fun setVideoUploadedCount(count: Long) { videoUploadedCount = count }
    fun setPhotoTotalCount(count: Long) { photoTotalCount = count }
    fun setVideoTotalCount(count: Long) { videoTotalCount = count }

    /** The view is ready: load the setting (then progress and pending counts) and the drive's totals. */
    override fun init() {
        model.loadBackupSetting(BackupSettingsCallback(this))
        // The two loads are independent and each refreshes when it completes. refreshView reads
        // every field, so the order in which they finish does not matter.
        model.getHistoryTotalFileCnt { photo, video ->
            photoHistoryCount = photo
            videoHistoryCount = video
            refreshView()
        }
    }

    /** The drive is full when the member info says its used bytes reached the capacity. */
    fun refreshState() {
        // A capacity of 0 never counts as full. Example: used 100 of capacity 100 shows the
        // no-capacity state, while used 99 does not.
        val info = FeatureSwitch.getMemberInfo(true)
        noCapacity = info != null && info.capacity > 0 && info.used >= info.capacity
        view?.setNoCapacityVisible(noCapacity)
    }

    fun refreshView() {
        // With no view attached nothing is drawn, but the fields still hold the latest state for
        // the next call.
        val view = this.view ?: return
        view.setPictureSwitch(photoEnabled)
        view.setVideoSwitch(videoEnabled)
        val running = photoStatus.isActive || videoStatus.isActive
        // && binds tighter than ||. An active photo task wins first; next, when no video task is
        // active, an enabled photo switch; otherwise the video status shows. Example: photo idle
        // and video running gives the video status.
        val shown = if (photoStatus.isActive || !videoStatus.isActive && photoEnabled) photoStatus else videoStatus
        // With both switches off, the status line is blank whatever the task states are.
        view.setStatusText(if (photoEnabled || videoEnabled) shown.description else "")
        // Sums both types: 30 of 100 photos and 5 of 10 videos show 35/110.
        view.setProgressText("${photoUploadedCount + videoUploadedCount}/${photoTotalCount + videoTotalCount}")
        view.setDescription("\u5df2\u5907\u4efd ${photoHistoryCount + videoHistoryCount}\uff0c\u5f85\u5907\u4efd ${photoPendingCount + videoPendingCount}")
        // The refresh control shows while either status reports isActive.
        view.setRefreshVisible(running)
    }

    fun clickPhotoBackup() {
        if (photoEnabled) {
            // Closing waits for the confirm dialog, so with no view attached the click does
            // nothing.
            view?.showCloseBackupDialog {
                model.closePhotoBackupTask { closed ->
                    if (closed) {
                        // A failed close leaves the switch on and the status unchanged; the view
                        // refreshes either way.
                        photoEnabled = false
                        photoStatus = BackupTaskStatus.NOT_EXIST
                    }
                    refreshView()
                }
            }
        } else {
            // The setting is saved before the task is created, and the task is created only if the
            // save succeeded.
            model.updatePhotoBackupStatus(true) { saved ->
                if (saved) {
                    photoEnabled = true
                    model.createPhotoBackupTask(PhotoBackupConfirmCallback(this))
                }
                refreshView()
            }
        }
    }

    fun clickVideoBackup() {
        if (videoEnabled) {
            view?.showCloseBackupDialog {
                model.closeVideoBackupTask { closed ->
                    if (closed) {
                        videoEnabled = false
                        videoStatus = BackupTaskStatus.NOT_EXIST
                    }
                    refreshView()
                }
            }
        } else {
            model.updateVideoBackupStatus(true) { saved ->
                if (saved) {
                    videoEnabled = true
                    model.createVideoBackupTask(VideoBackupConfirmCallback(this))
                }
                refreshView()
            }
        }
    }

    /** One task's state as the engine reports it (backup_type, state, total_count, remain_count). */
    private fun applyState(data: JSONObject) {
        // fastjson's getIntValue and getLongValue give 0 for a missing key. Example: total_count
        // 100 and remain_count 40 give 60 uploaded and 40 pending.
        val status = BackupTaskStatus.fromCode(data.getIntValue("state"))
        val total = data.getLongValue("total_count")
        val remain = data.getLongValue("remain_count")
        // A missing backup_type, or any value other than IMAGE or VIDEO, changes nothing.
        if (data.getString("backup_type") == "IMAGE") {
            photoStatus = status
            photoTotalCount = total
            photoUploadedCount = total - remain
            photoPendingCount = remain
        } else if (data.getString("backup_type") == "VIDEO") {
            videoStatus = status
            videoTotalCount = total
            videoUploadedCount = total - remain
            videoPendingCount = remain
        }
    }

    /** A backup state change: {"data": {...}}. */
    override fun onEventText(text: String) {
        // A message without data still refreshes the view.
        JSON.parseObject(text).getJSONObject("data")?.let { applyState(it) }
        refreshView()
    }

    /** The engine's task list answering loadBackupProgress: {"list": [...]}. */
    override fun onEventTexts(texts: Array<String>) {
        // Only the first string is read. An empty array or a missing list returns without
        // refreshing.
        val list = texts.firstOrNull()?.let { JSON.parseObject(it).getJSONArray("list") } ?: return
        for (i in 0 until list.size) {
            applyState(list.getJSONObject(i))
        }
        refreshView()
    }

    override fun onNetChanged() {
        // No state changes here; the view updates once the progress answer arrives.
        model.loadBackupProgress()
    }

    override fun onBatteryLow() {
        model.loadBackupProgress()
    }
}
