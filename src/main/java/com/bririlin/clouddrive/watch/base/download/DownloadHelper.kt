/*
 * Downloads a cloud-drive file by its fid with the system DownloadManager and reports how the
 * download ends. startDownloadByFid asks the server for a download URL and, on API 28 and below,
 * for storage permission. startDownload then enqueues the file into DCIM/Video or DCIM/Camera.
 * Progress is checked two ways: loopDownload posts monitorDownload through StatReporter after
 * loopGapMillis, and a DownloadReceiver triggers an extra check on ACTION_DOWNLOAD_COMPLETE.
 * downloadMap, keyed by download id, is the shared state holding start time, poll count and last
 * status, and every outcome passes through onDownloadResult for stats, dialogs and toasts.
 */
package com.bririlin.clouddrive.watch.base.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.bririlin.clouddrive.watch.base.download.model.FileDownloadData
import com.bririlin.clouddrive.watch.base.download.model.FileDownloadRequest
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.LogFacade
import com.uc.util.base.assistant.ErrorReporter
import config.ConfigStore
import dialog.DialogRouter
import java.io.File
import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.math.max
import app.net.CookieBuilder
import env.NetworkState
import app.permission.PermissionConstants
import app.permission.PermissionManager
import service.ServiceLocator
import app.stat.StatsReporter
import threading.StatReporter
import service.ToastService
import app.util2.StringUtils

object DownloadHelper {
    /**
     * Entries are added in startDownload. They are removed on success, failure, an offline pause,
     * a same-fid replacement or release. DownloadReceiver only acts on ids still in this map, so
     * removing an entry also stops receiver-driven checks for that download.
     */
    private val downloadMap = ConcurrentHashMap<Long, DownloadInfo>()
    /**
     * Holds the single most recently posted poll. loopDownload and the same-fid replacement in
     * startDownload remove it through StatReporter before going on, so a new poll replaces the
     * earlier one rather than being tracked next to it.
     */
    private var pendingLoopTask: Runnable? = null

    /** 轮询最大次数，×轮询间隔=最大轮询时间，默认10次，20000ms=20s */
    private var loopMaxAttempts = 0
    /** 轮询间隔时间，默认2000ms=2s */
    private var loopGapMillis = 0L

    private fun monitorDownload(
        downloadId: Long,
        // 轮询次数
        retryCount: Ref.IntRef,
        source: String,
        // 结果来源loop或receiver
        resultFrom: String,
        size: String,
        fid: String,
        fileType: String
    ) {
        // Queries DownloadManager for this id, stores the status in downloadMap and branches on
        // it. Success reports 1 and runs a gallery scan. Running, pending or any other unlisted
        // value schedules another poll. Failed reports -8 or -4. Paused reports -7 only when
        // offline. Any exception reports -1. retryCount is only logged here, because loopDownload
        // reads the count back from downloadMap.
        try {
            val manager =
                LifeRouterPotion.appContext?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            val cursor = manager?.query(DownloadManager.Query().setFilterById(downloadId))
            // An id that DownloadManager no longer knows, for example one removed by a same-fid
            // replacement, ends polling silently: no result is reported and no further poll is
            // posted.
            if (cursor == null || !cursor.moveToFirst()) {
                LogFacade.warn(TAG, "downloadId=$downloadId loop not found")
                cursor?.close()
                return
            }
            val statusColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            if (statusColumnIndex < 0) {
                cursor.close()
                return
            }
            val status = cursor.getInt(statusColumnIndex)
            // The stored status lets a later timeout report (-6) in loopDownload include the last
            // known DownloadManager status.
            downloadMap[downloadId]?.status = status
            LogFacade.debug(
                TAG,
                "monitorDownload downloadId=$downloadId status=$status retry=${retryCount.element} source=$source resultFrom=$resultFrom"
            )
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val params = hashMapOf<String, String>()
                    params["fid"] = fid
                    params["size"] = size
                    params["file_type"] = fileType
                    params["source"] = source
                    params["result_from"] = resultFrom
                    // addTotalTime reads startTime from the map entry, so it has to run before the
                    // remove further down or total_time would be missing.
                    addTotalTime(params, downloadId)
                    onDownloadResult(1, params)
                    val localUriString =
                        cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                    // 将图片通过广播通知给系统，显示在图库中
                    Log.e(TAG, "monitorDownload  localUriString=$localUriString ")
                    downloadMap.remove(downloadId)
                    scanFileForGallery(localUriString)
                }

                DownloadManager.STATUS_RUNNING,
                DownloadManager.STATUS_PENDING -> {
                    loopDownload(fid, size, fileType, source, downloadId, resultFrom)
                }

                DownloadManager.STATUS_FAILED -> {
                    // If the reason cannot be read as text, reason stays empty, and only the space
                    // check can then pick -8.
                    val colReason = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
                    var reason = ""
                    if (colReason != -1) {
                        try {
                            reason = cursor.getString(colReason)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The space check uses the size reported by the server, not the
                    // DownloadManager reason, so a failure on a nearly full device is reported as
                    // -8 even when another cause was reported.
                    val enoughSpace = hasEnoughSpace(size)
                    // 空间不足或占位文件
                    if ((!enoughSpace || reason.contains("placeholder"))) {
                        val params = hashMapOf<String, String>()
                        // 空间不足
                        params["fid"] = fid
                        params["size"] = size
                        params["file_type"] = fileType
                        params["msg"] = "space no enough"
                        params["download_status"] = status.toString()
                        params["source"] = source
                        params["result_from"] = resultFrom
                        // This branch does not call addTotalTime, so -8 reports carry no
                        // total_time.
                        onDownloadResult(-8, params)
                    } else {
                        val params = hashMapOf<String, String>()
                        params["fid"] = fid
                        params["size"] = size
                        params["file_type"] = fileType
                        params["msg"] = reason
                        params["download_status"] = status.toString()
                        params["source"] = source
                        params["result_from"] = resultFrom
                        addTotalTime(params, downloadId)
                        onDownloadResult(-4, params)
                    }
                    // 失败的需要移除
                    downloadMap.remove(downloadId)
                }

                DownloadManager.STATUS_PAUSED -> {
                    // While the network is up, a paused download gets no result and no new poll.
                    // Its end can then only be seen through DownloadReceiver when DownloadManager
                    // broadcasts completion.
                    val isNetworkAvailable: Boolean = NetworkState.isConnected()
                    if (!isNetworkAvailable) {
                        val params = hashMapOf<String, String>()
                        params["fid"] = fid
                        params["size"] = size
                        params["file_type"] = fileType
                        params["msg"] = "net is not isConnected"
                        params["download_status"] = status.toString()
                        params["source"] = source
                        params["result_from"] = resultFrom
                        addTotalTime(params, downloadId)
                        onDownloadResult(-7, params)
                        downloadMap.remove(downloadId)
                    }
                }

                else -> {
                    // Any status value outside the four handled branches keeps polling, with the
                    // same resultFrom.
                    loopDownload(fid, size, fileType, source, downloadId, resultFrom)
                }
            }
            // 关闭游标
            cursor.close()
        } catch (e: Exception) {
            // Errors from the query or from the cursor are reported as -1. The map entry is left
            // in place and no total_time is added.
            val params = hashMapOf<String, String>()
            params["fid"] = fid
            params["size"] = size
            params["msg"] = "monitorDownload ${e.message}"
            params["file_type"] = fileType
            params["source"] = source
            params["result_from"] = resultFrom
            onDownloadResult(-1, params)
        }
    }

    /**
     * 判断是否有足够的空间用于下载文件
     */
    private fun hasEnoughSpace(size: String?): Boolean {
        // The space needed is max(10 × size, 50 MB). For example, size "0x400" parses as 1024, 10
        // × 1024 = 10240, so 52428800 bytes are needed. A size of "20000000" needs 200000000
        // bytes.
        val cameraDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
        val fileSize = 52428800L // 50mb
        // 文件大小*10
        var sizeLong = 0L
        if (!size.isNullOrEmpty()) {
            // A "0x" prefix is removed and the rest parsed as hexadecimal. An empty, null or
            // unparseable size leaves sizeLong at 0, so only the 50 MB floor applies.
            var process = if (size.startsWith("0x")) size.substring(2) else size
            try {
                sizeLong = if (size.startsWith("0x")) {
                    process.toLong(16) // 按十六进制转换
                } else {
                    process.toLong() // 按十进制转换
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                sizeLong = 0
            }
        }
        val needSize = max(10 * sizeLong, fileSize)
        // A missing DCIM directory, and any StatFs failure below, count as enough space, so the
        // failure is then reported as -4.
        if (cameraDirectory == null) return true
        // 无法获取剩余空间时按空间足够处理
        return try {
            // From Android O on it tries availableBytes first and falls back to available blocks ×
            // block size; older versions use the block product directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    StatFs(cameraDirectory.absolutePath).availableBytes >= needSize
                } catch (e: Exception) {
                    val statFs = StatFs(cameraDirectory.absolutePath)
                    statFs.availableBlocksLong * statFs.blockSizeLong >= needSize
                }
            } else {
                val statFs = StatFs(cameraDirectory.absolutePath)
                statFs.availableBlocksLong * statFs.blockSizeLong >= needSize
            }
        } catch (e: Exception) {
            true
        }
    }

    private fun addTotalTime(params: HashMap<String, String>, downloadId: Long) {
        // total_time is added only while the entry still exists with a positive start time. Once
        // an id is removed from downloadMap, reports for it carry no duration.
        val startTime = downloadMap[downloadId]?.startTime ?: 0L
        if (startTime > 0L) {
            params["total_time"] = (System.currentTimeMillis() - startTime).toString()
        }
    }

    /**
     * Per-download record kept in downloadMap. retryCount counts "loop" polls only, and status is
     * the last value seen by monitorDownload.
     */
    private class DownloadInfo(
        val fid: String,
        val size: String,
        val fileType: String,
        val source: String,
        val downloadId: Long,
        // 轮询次数
        var retryCount: Int = 0,
        var status: Int = 0,
        // 开始下载时间，用于计算总下载耗时
        val startTime: Long = System.currentTimeMillis()
    )

    private const val TAG = "DownloadHelper"

    /**
     *轮询
     */
    private fun loopDownload(
        fid: String,
        size: String,
        fileType: String,
        source: String,
        downloadId: Long,
        // loop还是receiver
        resultFrom: String
    ) {
        // This runs for every scheduling, whether from the first enqueue, a poll that finds the
        // download still running, or the receiver. The stored poll is removed before a new one is
        // stored.
        StatReporter.removeTask(pendingLoopTask)

        // Only "loop" calls count toward the attempt limit. A "receiver" call keeps its count
        // unchanged, and the polls it chains also pass "receiver" on.
        val isLoop = "loop" == resultFrom
        val retryCount = Ref.IntRef()
        retryCount.element = downloadMap[downloadId]?.retryCount ?: 0
        if (isLoop) {
            if (loopMaxAttempts <= 0) {
                // The limit is read from ConfigStore once, defaulting to 10, and then cached. A
                // configured value below 1 becomes 5.
                loopMaxAttempts = ConfigStore.getInt("download_loop_max_time", 10)
            }
            if (loopMaxAttempts < 1) {
                // 小于1默认5次
                loopMaxAttempts = 5
            }

            // The check runs before the increment. With a limit of 10, calls with counts 0 to 10
            // each post a poll, 11 polls in all, so the twelfth call reports -6, about 22 s at the
            // default gap. The -6 path leaves the map entry in place.
            if (retryCount.element > loopMaxAttempts) {
                val params = hashMapOf<String, String>()
                params["fid"] = fid
                params["size"] = size
                // 超时尝试超时loopMaxAttempts次
                params["msg"] = "Download timeout after $loopMaxAttempts attempts"
                params["file_type"] = fileType
                params["source"] = source
                params["download_status"] = (downloadMap[downloadId]?.status).toString()
                params["result_from"] = "loop"
                onDownloadResult(-6, params)
                return
            }
        }
        if (isLoop) {
            retryCount.element++
            downloadMap[downloadId]?.retryCount = retryCount.element
            // Once a second poll is needed, the loading dialog is dismissed, leaving the download
            // running in the background.
            if (retryCount.element > 1) {
                DialogRouter.dismiss("dialog_app_module_loading_dialog")
            }
        }
        Log.e(
            TAG,
            "loop downloadId=$downloadId retry=${retryCount.element} source=$source resultFrom=$resultFrom"
        )
        val loopRunnable =
            Runnable { monitorDownload(downloadId, retryCount, source, resultFrom, size, fid, fileType) }
        pendingLoopTask =loopRunnable
        if (loopGapMillis <= 0) {
            // The gap comes from CMS config only when the switch is enabled. A missing value gives
            // "2000", and non-numeric text falls back to 2000 ms. It is read once and cached while
            // positive.
            val paramTime = if (StringUtils.isEnabled("download_loop_gap")) {
                CMSService.getInstance().getParamConfig("download_loop_gap", "") ?: "2000"
            } else {
                "2000"
            }
            loopGapMillis = try {
                paramTime.toLong()
            } catch (t: Throwable) {
                2000L
            }
        }
        // Gaps under 100 ms, including a configured 0 or a negative value, are reset to 2000 ms.
        if (loopGapMillis < 100) {
            loopGapMillis = 2000L
        }
        // The poll runs through StatReporter after loopGapMillis milliseconds.
        StatReporter.postTask(0, null, loopRunnable, null, false, loopGapMillis)
    }

    /**
     * Registered at most once, on the first successful enqueue in startDownload, and unregistered
     * and cleared in release.
     */
    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * status
     * -1 其他错误
     * -2 fileDownloadData?.downloadUrl.isNullOrEmpty()
     * -3 无读写权限
     * -4 下载失败
     * -5 下载网络请求异常
     * -6 轮询下载超时
     * -7 未联网
     * -8 空间不足
     */
    private fun onDownloadResult(status: Int, params: HashMap<String, String>) {
        LogFacade.debug(TAG, "onDownloadResult status=$status params=$params")
        // The status is written into the caller's map before the stat is sent, so each report
        // carries its own code.
        params["status"] = status.toString()
        StatsReporter.report(event = "xtc_download_result", params = params)
        // Success dismisses all three dialogs and shows the saved-to-album toast. A timeout (-6)
        // is only counted in the stat. Every other failure code sends an extra failure event and a
        // toast whose text depends on the code.
        when (status) {
            1 -> {
                DialogRouter.dismiss("dialog_app_module_loading_dialog")
                DialogRouter.dismiss("dialog_app_module_download_tips")
                DialogRouter.dismiss("dialog_app_module_delete_download")
                // 下载成功
                LifeRouterPotion.currentActivity?.let {
                    ServiceLocator.get(ToastService::class.java)?.show(it ,  "已经下载到本地相册")
                }
            }

            -6 -> {
                // 轮询超时
            }

            -1, -2, -3, -4, -5, -7, -8 -> {
                // 失败告警
                StatsReporter.reportEvent(
                    event = "xtc_video_toast_download_fail",
                    entrance = "xtc_video",
                    opType = "toast_download_fail"
                )
                // Only -7 (offline) and -8 (no space) get specific messages; every other failure
                // code shares the generic retry-later text.
                showDownloadMessage(
                    when (status) {
                        -7 -> "下载失败，请检查网络后再试"
                        -8 -> "下载失败，当前空间不足，请清理空间后再试"
                        else -> "下载失败，请稍后再试"
                    }
                )
            }
        }
    }

    /**
     * 开始下载文件
     */
    private fun startDownload(
        fid: String,
        url: String,
        fileName: String?,
        fileType: String,
        source: String,
        size: String,
        requestHeaders: Map<String, String>? = null,
    ): Long {
        // Returns the DownloadManager id, or -1. A missing context returns -1 without any report.
        // An empty name reports -5, and a failed enqueue reports -1.
        val context = LifeRouterPotion.appContext
        if (context == null) {
            return -1L
        }
        // Only the last path segment of the server's file name is used, so a name carrying
        // directory parts cannot place the file outside the chosen DCIM subfolder.
        val targetName = baseFileName(fileName)
        if (targetName.isNullOrEmpty()) {
            val params = hashMapOf<String, String>()
            params["http_code"] = "-1"
            params["msg"] = "fileName.isNullOrEmpty()"
            params["fid"] = fid
            params["size"] = size
            params["file_type"] = fileType
            params["source"] = source
            onDownloadResult(-5, params)
            return -1L
        }
        val params = hashMapOf<String, String>()
        params["fid"] = fid
        params["size"] = size
        params["file_type"] = fileType
        params["source"] = source
        StatsReporter.report(event = "xtc_download_start", params = params)
        val request = DownloadManager.Request(Uri.parse(url))
        // 设置通知标题
        request.setTitle("正在下载: $targetName")
        // 设置通知描述
        request.setDescription("文件: $targetName")
        // 根据文件名动态选择 DCIM/Video 或 DCIM/Camera 目录
        val suffix = targetName.substringAfterLast('.', "")
        val lowerSuffix = suffix.lowercase()
        // The MIME type only picks the folder. For example "clip.MP4" lowercases to mp4, becomes
        // video/mp4 and goes to DCIM/Video/clip.MP4. An unknown or missing suffix counts as
        // image/jpeg and goes to DCIM/Camera.
        val mime = when(lowerSuffix) {
            "jpg" -> "image/jpeg"
            "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            "mp4" -> "video/mp4"
            "3gp" -> "video/3gpp"
            "avi" -> "video/x-msvideo"
            "mkv" -> "video/x-matroska"
            "mov" -> "video/quicktime"
            "flv" -> "video/x-flv"
            else -> "image/jpeg"
        }
        val subDir = if (mime.startsWith("video/")) "/Video/" else "/Camera/"
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DCIM,
            "$subDir$targetName"
        )
        // 设置是否允许通过移动网络下载
        request.setAllowedOverMetered(true)
        // 设置是否允许通过漫游网络下载
        request.setAllowedOverRoaming(true)
        // 设置不在通知中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        // The app's cookies and a fixed Referer go on every request. Caller headers are added
        // after them.
        val cookies = CookieBuilder.buildCookies()
        request.addRequestHeader("Cookie", cookies)
        // 设置 Referer 头
        request.addRequestHeader("Referer", "http://drive.example/")
        requestHeaders?.forEach {
            request.addRequestHeader(it.key, it.value)
        }
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // 开始下载
        val downloadId = downloadManager?.enqueue(request) ?: -1L
        if (downloadId != -1L) {
            // True when no receiver exists yet, so registering happens once for all downloads
            // until release.
            val isRegisted = downloadReceiver == null
            val appContext = LifeRouterPotion.appContext
            if (appContext != null && isRegisted) {
                downloadReceiver = DownloadReceiver()
                val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                appContext.registerReceiver(downloadReceiver, intentFilter)
            }
            // 下载中重新下载相同fid的，移除之前相同fid的下载
            val sameDownloadFid = downloadMap.entries.find {
                it.value.fid == fid
            }?.key ?: -1L
            if (sameDownloadFid > 0 && sameDownloadFid != downloadId) {
                StatReporter.removeTask(pendingLoopTask)
                downloadManager?.remove(sameDownloadFid)
                downloadMap.remove(sameDownloadFid)
                LogFacade.debug(
                    TAG,
                    "downloadId=$downloadId remove sameDownloadFid=$sameDownloadFid fid=$fid"
                )
            }
            // The entry must exist before loopDownload, which reads its poll count (0), and before
            // a completion broadcast arrives, or the receiver would ignore the id.
            downloadMap[downloadId] = DownloadInfo(fid, size, fileType, source, downloadId)
            // The first status check happens one gap after the enqueue, not right away.
            loopDownload(fid, size, fileType, source, downloadId, "loop")
        } else {
            val params = hashMapOf<String, String>()
            params["fid"] = fid
            params["size"] = size
            params["file_type"] = fileType
            params["msg"] = "downloadManager?.enqueue =-1"
            params["source"] = source
            onDownloadResult(-1, params)
        }
        return downloadId
    }

    private fun baseFileName(name: String?): String? {
        // Strips both slash kinds: "a/b\\c.jpg" gives "c.jpg". A bare "." or ".." becomes empty
        // and null stays null, and startDownload rejects both of these.
        val base = name?.substringAfterLast('/')?.substringAfterLast('\\')
        return if (base == "." || base == "..") "" else base
    }

    fun startDownloadByFid(fid: String?, fileType: String, source: String) {
        // A null or empty fid returns without any report or request.
        if (fid.isNullOrEmpty()) return
        val unetRequest = UnetRequest(null)
        // Posts the fid to the download-URL endpoint. The reply arrives in onResponse as
        // FileDownloadData, and a failed request arrives in onError.
        unetRequest.post()
        unetRequest.withPath("/open/v1/file/get_download_url", true)
        unetRequest.withBody(FileDownloadRequest(fid))
        unetRequest.enqueue(object :
                ResponseCallback<FileDownloadData>(FileDownloadData::class) {
                override fun onResponse(o: Any?) {
                    val fileDownloadData = o as? FileDownloadData
                    Log.e(TAG, "onResponse data = $fileDownloadData")
                    // Only a non-empty download URL leads to a download. Otherwise -2 is reported
                    // with whatever size came back, possibly "null".
                    if (!fileDownloadData?.downloadUrl.isNullOrEmpty()) {
                        val callback: (Boolean) -> Unit = { hasPermission ->
                            if (hasPermission) {
                                startDownload(
                                    fid,
                                    fileDownloadData?.downloadUrl!!,
                                    fileDownloadData.fileName,
                                    fileType,
                                    source,
                                    "${fileDownloadData.size}"
                                )
                            } else {
                                val params = hashMapOf<String, String>()
                                // 没有读写权限
                                params["fid"] = fid
                                params["size"] = "${fileDownloadData?.size}"
                                params["file_type"] = fileType
                                params["source"] = source
                                onDownloadResult(-3, params)
                            }
                        }
                        val activity = LifeRouterPotion.currentActivity
                        // Without a live, non-finishing activity the permission flow cannot run,
                        // so the call is treated as a denial and reports -3.
                        if (activity == null || activity.isFinishing || activity.isDestroyed) {
                            callback.invoke(false)
                            return
                        }
                        // On API 28 and below, storage permission is requested before enqueueing.
                        // On newer versions the download starts directly.
                        if (Build.VERSION.SDK_INT <= 28) {
                            PermissionManager.getInstance().requestPermissions(
                                activity,
                                PermissionConstants.STORAGE,
                                DownloadPermissionCallback(callback),
                                "Permission_ExternalFile"
                            )
                        } else {
                            callback.invoke(true)
                        }
                    } else {
                        val params = hashMapOf<String, String>()
                        // 下载链接为空
                        params["fid"] = fid
                        params["size"] = "${fileDownloadData?.size}"
                        params["file_type"] = fileType
                        params["source"] = source
                        onDownloadResult(-2, params)
                    }
                }

                // A failed URL request reports -5 with the server error code as http_code and size
                // "0", since no file data arrived.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    val params = hashMapOf<String, String>()
                    // 下载网络请求异常
                    params["http_code"] = errorCode.toString()
                    params["msg"] = errorMsg ?: ""
                    params["fid"] = fid
                    params["size"] = "0"
                    params["file_type"] = fileType
                    params["source"] = source
                    onDownloadResult(-5, params)
                    Log.e(
                        TAG,
                        "loadInitialData error, errorCode = $errorCode, errorMsg = $errorMsg"
                    )
                }
            })
    }

    private class DownloadReceiver : BroadcastReceiver() {
        /**
         * Only ids still in downloadMap are handled. A missing extra gives -1, which is never a
         * key. The check runs through loopDownload as "receiver", so it does not count toward the
         * poll limit.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogFacade.warn(TAG, "DownloadReceiver action: $action")
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                LogFacade.warn(TAG, "DownloadReceiver downloadId: $downloadId")
                downloadMap[downloadId]?.let {
                    loopDownload(it.fid, it.size, it.fileType, it.source, it.downloadId, "receiver")
                }
            }
        }
    }

    /**
     * 通知图库扫描文件
     */
    fun scanFileForGallery(localUriString: String) {
        val uriPath : String
        try {
            // 去除 file:// 前缀并解码
            val filePath = localUriString.substring(7) // 去掉 "file://"
            uriPath = URLDecoder.decode(filePath, "UTF-8")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to decode URI path", e)
            return
        }
        
        try {
            val file = File(uriPath)
            // No scan broadcast is sent for a path that does not exist.
            if (!file.exists()) {
                Log.e(TAG, "File not found: $uriPath")
                return
            }

            // 使用 MEDIA_SCANNER_SCAN_FILE 通知系统扫描指定文件
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val fileUri = Uri.fromFile(file)
            scanIntent.data = fileUri
            // The broadcast goes through the application context and is skipped when there is
            // none.
            LifeRouterPotion.appContext?.sendBroadcast(scanIntent)
            Log.e(
                TAG,
                "sendDownloadedImageToGallery exists=${file.exists()}  "
            )

        } catch (e: Exception) {
            Log.e(TAG, "sendDownloadedImageToGallery", e)
        }
    }

    fun release() {
        // The receiver is only unregistered while an app context is available, but downloadMap is
        // cleared in any case, so later polls and broadcasts for earlier ids find no entry.
        LifeRouterPotion.appContext?.also {
            downloadReceiver?.let { receiver ->
                it.unregisterReceiver(receiver)
            }
            downloadReceiver = null
        }
        downloadMap.clear()
    }

    /**
     * Shared by every failure code that shows a toast. The toast is skipped when no activity is
     * current.
     */
    private fun showDownloadMessage(message: String) {
        // 关闭文件下载提示框
        DialogRouter.dismiss("dialog_app_module_loading_dialog")
        // 显示Toast
        LifeRouterPotion.currentActivity?.let {
            ServiceLocator.get(ToastService::class.java)?.show(it ,  message)
        }
    }
}
