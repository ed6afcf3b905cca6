/*
 * Connects the app's event bus, battery monitor and network notifier to the backup and upload
 * engines, and it is a single process-wide object. On login it starts the engine and media loader
 * and registers one session with both engines, built from signed account parameters and member
 * info. After registration, a media scan runs unless the backup engine reports an uploading or
 * queued task, and a finished scan refreshes settings through the repository. Backup state
 * callbacks arrive as JSON, are posted again on the bus, and are gathered into per-type sync
 * requests held in taskSyncMap. Logout unregisters the sessions and clears that map and the
 * repository state.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

import android.Manifest
import com.alibaba.fastjson.JSON
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo
import com.uc.clouddrive.backup.BackupManager
import com.uc.clouddrive.backup.BackupStateChangeListener
import com.uc.clouddrive.backupupload.BackupUploadManager
import com.uc.clouddrive.upload.UploadManager
import com.uc.clouddrive.upload.UploadStatusListener
import app.member.FeatureSwitch
import prefs.PreferenceStore
import app.battery.BatteryMonitor
import netstate.NetStateNotifier
import network.NetworkUtils
import app.net.ApiHostConfig
import service.ServiceConfig
import backupmodel.BackupSession
import backupmodel.UserInfo
import app.backup.UploadOptions
import com.bririlin.clouddrive.watch.backupupload.UploadUlogCallback
import app.permission.PermissionManager
import media.scan.MediaLoader
import media.scan.ScanListener
import dispatch.MainThreadDispatcher
import app.log.AppContextHolder
import app.backup.BackupTaskSyncRequest
import events.EventIds
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import service.ServiceLocator
import app.ids.ViewIdRegistry

/**
 * Its init block runs on first access to the object and subscribes it to four bus events plus the
 * battery and network notifiers; destroy undoes those subscriptions.
 */
object BackupModelImpl : BackupTaskApi, EventSubscriber, UploadStatusListener, BackupStateChangeListener, ScanListener, BatteryMonitor.ThresholdListener, NetStateNotifier.NetStateListener {

    private const val TAG = "BackupModelImpl"
    /**
     * Set when a low-battery notice stops both backup types and cleared only by the next not-low
     * notice, so repeated low notices stop the backups just once.
     */
    private var isBackupPausedDueToLowBattery = false
    private val backupRepository = BackupRepository()
    /**
     * Keyed by the backup_type string from the state JSON. An entry is replaced by a new request
     * when it is absent or already finished, and it is dropped by removeSyncTask or cleared on
     * logout.
     */
    private val taskSyncMap: HashMap<String, BackupTaskSyncRequest> = HashMap<String, BackupTaskSyncRequest>()

    /** The upload session of this login is registered: at the login event, or once the member info is in. */
    private var sessionRegistered = false


    init {
        EventBus.getInstance().register(this, EventIds.getRefreshEvent())
        EventBus.getInstance().register(this, EventIds.getLogoutEvent())
        EventBus.getInstance().register(this, EventIds.getLoginEvent())
        EventBus.getInstance().register(this, ViewIdRegistry.memberInfoUpdatedEventId)
        BatteryMonitor.getInstance().addThresholdListener(this, false)
        NetStateNotifier.getInstance().addListener(this, false)
    }

    override fun updatePhotoBackupStatus(
        operate: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        backupRepository.setImageBackupEnabled(operate, callback)
    }

    override fun updateVideoBackupStatus(
        operate: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        backupRepository.setVideoBackupEnabled(operate, callback)
    }

    override fun removeSyncTask(backupType: String) {
        // Without an entry, the next state report for this type that passes the filters creates a
        // new sync request.
        taskSyncMap.remove(backupType);
    }

    override fun createPhotoBackupTask(callback: ((Boolean) -> Unit)?) {
        // The settings upload is issued right after the create call, without waiting for its
        // callback; the other create and close methods follow the same order.
        backupRepository.createPhotoBackupTask(callback)
        backupRepository.uploadSettings()
    }

    override fun createVideoBackupTask(callback: ((Boolean) -> Unit)?) {
        backupRepository.createVideoBackupTask(callback)
        backupRepository.uploadSettings()
    }


    override fun closePhotoBackupTask(callback: ((Boolean) -> Unit)?) {
        backupRepository.closePhotoBackupTask(callback)
        backupRepository.uploadSettings()
    }

    override fun closeVideoBackupTask(callback: ((Boolean) -> Unit)?) {
        backupRepository.closeVideoBackupTask(callback)
        backupRepository.uploadSettings()
    }


    /**
     * Session registration writes debugMemberInfoUid and debugAccessToken; these public fields can
     * also be read or set from outside.
     */
    var debugFid: String = ""
    var debugAccessToken: String = ""
    var debugBackupId: String = ""
    var debugMemberInfoUid: String = ""
    var debugBackupFailCode: Int = -999;
    var debugBackupFailMsg: String = ""


    fun initIfNeed() {
        val appContext = AppContextHolder.getApplicationContext()
        // The upload engine starts once per process; before that every engine call is ignored.
        BackupUploadManager.getInstance().startBackupUpload(
            false, appContext, appContext.filesDir.path, appContext.cacheDir.path, appContext.filesDir.path,
            "", 0, UploadOptions(), true, 1, 2, UploadUlogCallback()
        )
        // The media loader gets this object as its scan listener, so onScanFinish below runs when
        // a scan ends.
        MediaLoader.getInstance().init(appContext, 522, "xtc_backup", this)
        // On the login path this reset comes just before backupRepository.initIfNeed is called.
        backupRepository.resetInitFlag()
    }

    /**
     * Only the bus, battery and network registrations are undone; the engine sessions are left as
     * they are.
     */
    fun destroy() {
        BatteryMonitor.getInstance().removeThresholdListener(this)
        NetStateNotifier.getInstance().removeListener(this)
        EventBus.getInstance().unregister(this)
    }


    /**
     * 注册备份与上传会话，完成后尝试扫描媒体库
     */
    private fun registerBackupUploadSession() {
        // Before any session exists, the engine is told the current network type: Wi-Fi wins over
        // mobile data, and "none" is sent when neither check passes.
        var networkType: String? = "none";
        if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
            networkType = "wifi"
        } else if (NetworkUtils.isMobileData(AppContextHolder.getContext())) {
            networkType = "mobile"
        }
        BackupUploadManager.getInstance().notifyNetworkStateChanged(networkType);
        val backupSession = BackupSession()

        // ServiceConfig turns each key into a fragment, and the fragments are appended in order; a
        // null list leaves the buffer empty, so the URLs below get no query string.
        val queryParams =
            ServiceLocator.get(ServiceConfig::class.java).splitUcParams("uc_param_str=utvemiprdtfrnw", true)
        val buffer = StringBuilder()
        if (queryParams != null) {
            for (k in queryParams) {
                buffer.append(
                    ServiceLocator.get(ServiceConfig::class.java).getUcParamKeyValue2(
                        k,
                        true,
                        true,
                        true,
                        HashSet()
                    )
                )
            }
        }
        // 第一个 "&" 换成 "?"，作为查询串的开头
        val split = Regex(Regex.escape("&")).replaceFirst(buffer, "?")
        // All seven endpoints share the API host and the same query string, e.g. host +
        // "/open/v1/file/upload_pre" + "?a=1&b=2".
        backupSession.setAbortUrl((ApiHostConfig.getHost() + "/open/v1/file/upload_abort") + split)
        backupSession.setFinishUrl((ApiHostConfig.getHost() + "/open/v1/file/upload_finish") + split)
        backupSession.setUploadUrl((ApiHostConfig.getHost() + "/open/v1/file/get_upload_urls") + split)
        backupSession.setListPartUrl((ApiHostConfig.getHost() + "/open/v1/file/list_uploaded_parts") + split)
        backupSession.setPreUrl((ApiHostConfig.getHost() + "/open/v1/file/upload_pre") + split)
        backupSession.setUpdateHashUrl((ApiHostConfig.getHost() + "/open/v1/file/update/hash") + split)
        backupSession.setJudgeUrl((ApiHostConfig.getHost() + "/open/v1/backup/judge") + split)

        // A null signed list, a null member info or an empty access token ends registration
        // silently and leaves sessionRegistered false, so a later member-info event retries.
        val currentMillis: String = System.currentTimeMillis().toString()
        val signParams =
            AccountManager.getInstance().buildSignedParams(currentMillis) ?: return
        val memberInfo: MemberInfo? = FeatureSwitch.getMemberInfo(true)
        if (memberInfo == null) return;
        val accessToken = AccessTokenManager.getAccessToken()
        if (accessToken != null && accessToken != "") {
            val deviceId = PreferenceStore.getInstance().getString("UBIUtdId")
            val userId = memberInfo.userId;
            val userInfo = UserInfo();
            userInfo.accessToken = accessToken;
            userInfo.utdid = deviceId;
            userInfo.uid = userId;
            // The signed list is read by position: kps, vcode and sign at indices 0, 1 and 2.
            userInfo.kps = signParams.get(0);
            userInfo.vcode = signParams.get(1);
            userInfo.sign = signParams.get(2);
            val taskCount: Int = 1;


            debugMemberInfoUid = userId
            debugAccessToken = accessToken

            //init User Info
            BackupManager.getInstance().updateUserInfo(userInfo)
            BackupManager.getInstance().registerSession(userId, backupSession, this)

            UploadManager.getInstance().updateUserInfo(userInfo)
            UploadManager.getInstance()
                .registerSession(userId, taskCount, backupSession, 2, this)
            // Set only after both engines have registered.
            sessionRegistered = true

            tryStartScanMediaStore()
        }

    }

    /**
     * 扫描媒体库
     */
    fun tryStartScanMediaStore() {
        //权限没有获取时不扫描
        if (!PermissionManager.getInstance().hasPermission(
                AppContextHolder.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            return
        }

        // When member info is missing, a null user id is passed to getBackupState.
        val memberInfo: MemberInfo? = FeatureSwitch.getMemberInfo(true)
        var userId: String? = null;
        if (memberInfo != null) {
            userId = memberInfo.userId;
        }
        BackupManager.getInstance()
            .getBackupState(userId, { errorCode, result ->
                run {
                    // An empty result leaves nothing to check, so the scan is posted straight
                    // away.
                    if (result.isEmpty()) {
                        MainThreadDispatcher.post(
                            2,
                            Runnable { MediaLoader.getInstance().startScanIfIdle() }
                        )
                        return@run
                    }
                    var isTransferring = false
                    // Only the first result string is parsed; its "list" array holds one object
                    // per backup type, each with a numeric "state".
                    val resultArray = JSON.parseObject(result[0]).getJSONArray("list")
                    for (i in 0 until resultArray.size) {
                        val data = resultArray.getJSONObject(i)
                        val backupType = data.getString("backup_type")
                        val status = data.getInteger("state")
                        // Any entry mapping to UPLOADING or QUEUED ends the loop and suppresses
                        // the scan. For example, a list whose second entry maps to QUEUED starts
                        // no scan.
                        if (BackupTaskStatus.fromCode(status) == BackupTaskStatus.UPLOADING
                            || BackupTaskStatus.fromCode(status) == BackupTaskStatus.QUEUED
                        ) {

                            isTransferring = true
                            break;
                        }

                    }
                    if (!isTransferring) {
                        MainThreadDispatcher.post(
                            2,
                            Runnable { MediaLoader.getInstance().startScanIfIdle() }
                        )
                    }

                }
            })
    }


    /**
     * The empty callbacks here and below exist to satisfy the listener interfaces; the events they
     * report are ignored.
     */
    override fun onStart(md5: String?) {
    }

    /**
     * Normal and rapid success publish the same upload-success event carrying the md5, so
     * subscribers cannot tell them apart.
     */
    override fun onSuccess(md5: String?) {
        if (md5 != null) {
            EventBus.getInstance().postWithObject(EventIds.getUploadSuccessEvent(), md5);
        }
    }

    override fun onRapidSuccess(md5: String?) {
        if (md5 != null) {
            EventBus.getInstance().postWithObject(EventIds.getUploadSuccessEvent(), md5);
        }
    }

    override fun onFailure(md5: String?, errorCode: Int) {
        // 传输失败(md5, errorCode)
        if (md5 != null) {
            // Only the md5 goes on the bus; the error code is not forwarded.
            EventBus.getInstance().postWithObject(EventIds.getUploadFailureEvent(), md5);
        }
    }

    override fun onCancel(md5: String?) {

    }

    override fun onSessionStateChange(md5: String?, old_state: Int, state: Int) {
    }

    override fun onUpdateHash(md5: String?) {

    }

    override fun onUploadDataFinish(md5: String?, state: Int, ctx: Long) {

    }

    override fun onStateChange(md5: String?, state: Int) {

    }


    override fun onEvent(e: BusEvent?) {
        if (e == null) return;
        // Events are dispatched by id; only the four ids registered in init are handled.
        val code = e.id
        if (code == EventIds.getRefreshEvent()) {
            backupRepository.initIfNeed()
        } else if (code == EventIds.getLogoutEvent()) {
            // The backup session is unregistered in every case, but the upload session needs a
            // user id and stays registered when member info is already null.
            BackupManager.getInstance().unRegisterSession()
            val memberInfo: MemberInfo? = FeatureSwitch.getMemberInfo(true)
            if (memberInfo != null) {
                UploadManager.getInstance().unRegisterSession(memberInfo.userId);
            }
            taskSyncMap.clear()
            backupRepository.clearState()
            sessionRegistered = false
        } else if (code == EventIds.getLoginEvent()) {
            // On login, the engine and the media loader start, and settings are reloaded from
            // cache before the session is registered. Registering triggers the media scan once it
            // succeeds.
            initIfNeed()
            backupRepository.initIfNeed()
            registerBackupUploadSession()
        } else if (code == ViewIdRegistry.memberInfoUpdatedEventId && !sessionRegistered) {
            registerBackupUploadSession()
        }
    }

    override fun onScanFinish(totalCount: Int) {
        // A finished scan reloads settings through the repository, completing the chain that
        // registration started.
        loadBackupSettingAndCreateTask()
        com.uc.sdk.ulog.LogFacade.info(
            TAG, "扫描结束，totalCount=$totalCount"
        )
    }

    fun loadBackupSettingAndCreateTask() {
        backupRepository.refreshSettings()
    }

    override fun loadBackupSetting(callback: ((BackupSettingInfo) -> Unit)?) {
        val accessToken = AccessTokenManager.getAccessToken()
        // Without an access token the callback is never called; a null callback is replaced by a
        // no-op so the repository always gets an observer.
        if (accessToken == null || accessToken.length == 0) {
            return
        }

        backupRepository.initIfNeed()
        backupRepository.observeSettings(callback ?: { })
    }

    override fun getHistoryTotalFileCnt(callback: (Long, Long) -> Unit) {
        backupRepository.getHistoryTotalFileCnt(callback)
    }

    override fun loadBackupProgress() {
        val memberInfo: MemberInfo? = FeatureSwitch.getMemberInfo(true)
        val userId: String? = memberInfo?.userId
        // Nothing is posted without a non-empty user id; otherwise a task that registers callbacks
        // for that user goes through the dispatcher.
        if (userId?.isNotEmpty() == true) {
            MainThreadDispatcher.post(2, RegisterTaskCallbackTask(userId, backupRepository))
        }
    }

    override fun loadPendingFileCnt(callback: (Long, Long) -> Unit) {
        backupRepository.getHistoryTotalFileCount(callback)
    }

    override fun getBackupIdAndFid(
        forceGenerateFromLocal: Boolean,
        needFid: Boolean,
        callback: (String?, String?) -> Unit
    ) {
        backupRepository.getBackupIdAndFid(
            forceGenerateFromLocal,
            needFid,
            callback
        )
    }

    override fun getBackupID(
        forceGenerateFromLocal: Boolean,
        callback: (String?) -> Unit
    ) {
        backupRepository.ensureBackupId(
            forceGenerateFromLocal,
            callback
        )
    }

    override fun onBackupStateChange(stateJson: String?) {
        if (stateJson != null) {
            // Every non-null state JSON is posted again before any filtering. State 0 stops here,
            // and states 1, 3 and -1 are treated as running, complete and error.
            EventBus.getInstance().postWithObject(EventIds.getBackupStateChangeEvent(), stateJson);
            val syncData = JSON.parseObject(stateJson).getJSONObject("data")
            val type = syncData.getInteger("state")
            if (type == 0) {
                return
            }
            val isRunning = type == 1
            val isComplete = type == 3
            val isError = type == -1

            val backupType = syncData.getString("backup_type")
            if (isRunning) {
                // A running report is skipped while its request is marked started.
                if (taskSyncMap[backupType]?.started != null && taskSyncMap[backupType]?.started == true) {
                    return
                }
            }

            val totalCount = syncData.getLong("total_count")
            // A complete report with total_count 0 creates no request.
            if (isComplete && totalCount.toInt() == 0) {
                return;
            }
            // Once a request is finished, only a running report gets past this check, and the next
            // check replaces the finished request with a new one.
            if (taskSyncMap[backupType]?.finished != null && taskSyncMap[backupType]?.finished == true && !isRunning) {
                return;
            }

            if (taskSyncMap[backupType] == null || taskSyncMap[backupType]?.finished == true) {
                taskSyncMap[backupType] = BackupTaskSyncRequest(backupType);
            }

            // The rest runs inside the backup-id callback, so the map is read when that callback
            // fires; a request removed by then is skipped through the safe calls.
            getBackupID(false, { backupId ->
                taskSyncMap[backupType]?.sourcePath = backupId.toString()
                taskSyncMap[backupType]?.uploadedBytes = totalCount

                // Complete maps to 4 and error to 3, and other states pass through unchanged:
                // state 3 sends 4, -1 sends 3, and 1 or 2 send themselves.
                val serverStatus: Int
                if (isComplete) {
                    serverStatus = 4
                } else if (isError) {
                    serverStatus = 3
                } else {
                    serverStatus = type
                }

                taskSyncMap[backupType]?.syncMode = serverStatus
                val remainTypeCount = syncData.getLong("remain_count")
                // uploadedBytes first holds total_count and is then overwritten with the finished
                // count; e.g. total 10 and remain 4 give 6.
                taskSyncMap[backupType]?.uploadedBytes = (totalCount - remainTypeCount)
                val total_size = syncData.getLong("success_size")
                taskSyncMap[backupType]?.skippedBytes = (total_size)
                val failItem = syncData.getJSONObject("fail_item")

                if (failItem != null) {
                    taskSyncMap[backupType]?.remark = (failItem.getString("fail_msg"))
                    taskSyncMap[backupType]?.extraInfo = (failItem.getInteger("fail_code").toString())
                }

                // fileCount and folderCount are sums over every type in the map. For example,
                // IMAGE at 6 and VIDEO at 2 give fileCount 8 to whichever type is submitted.
                var syncFileCount: Long = 0
                var syncFolderCount: Long = 0
                for (key in taskSyncMap.keys) {
                    syncFileCount += taskSyncMap[key]?.uploadedBytes ?: 0
                    syncFolderCount += taskSyncMap[key]?.skippedBytes ?: 0
                }

                taskSyncMap[backupType]?.fileCount = syncFileCount
                taskSyncMap[backupType]?.folderCount = syncFolderCount
                val appContext = AppContextHolder.getApplicationContext()
                taskSyncMap[backupType]?.submitSync(appContext)
                // A non-running report ends the request, so the next running report for that type
                // starts a new one.
                if (!isRunning) {
                    taskSyncMap[backupType]?.finished = true
                    taskSyncMap[backupType]?.started = false
                }
            })
        }

    }

    override fun onBatteryLowThresholdChanged(isLow: Boolean, threshold: Int) {
        // A low notice while not paused stops IMAGE and VIDEO with different callbacks. A later
        // not-low notice clears the pause and refreshes remote settings only on Wi-Fi; on any
        // other network nothing restarts here.
        if (isLow) {
            if (!isBackupPausedDueToLowBattery) {
                isBackupPausedDueToLowBattery = true
                BackupManager.getInstance()
                    .stopBackup("IMAGE", SilentUploadCallback(backupRepository))
                BackupManager.getInstance()
                    .stopBackup("VIDEO", DefaultUploadCallback(backupRepository))

            }
        } else {
            if (isBackupPausedDueToLowBattery) {
                isBackupPausedDueToLowBattery = false
                if (NetworkUtils.isWifi(AppContextHolder.getContext())
                ) {
                    backupRepository.refreshRemoteSetting()
                }
            }
        }
    }

    override fun onNetStateChanged(isConnected: Boolean, isWifi: Boolean) {
        var networkType: String? = "none";
        if (isConnected) {
            // Wi-Fi is reported to the engine and returns early, and settings refresh only when
            // the network level is above 20. Every other case reports "mobile" or "none" below.
            if (isWifi) {
                BackupUploadManager.getInstance().notifyNetworkStateChanged("wifi");

                if (NetStateNotifier.getNetworkLevel() > 20){
                    backupRepository.refreshRemoteSetting();
                }

                return;
            } else {
                networkType = "mobile";
            }
        } else {
            networkType = "none";
        }

        BackupUploadManager.getInstance().notifyNetworkStateChanged(networkType);
    }


}
