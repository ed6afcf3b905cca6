/*
 * Presenter with two flows. The first submits an AI production task for a chosen material. The
 * second, started by onFailure, uploads a local file only once it looks complete and fits in the
 * free space. Both ask BackupIdProvider for a backup id and parent folder fid, report a stats
 * event, and stop with an error to the view if either value is empty. The upload flow does its
 * file checks on a background coroutine and switches to Main for every view call. The JPEG check
 * is polled with delays before the upload task is created.
 */
package com.bririlin.clouddrive.watch.melrivan.production.presenter

import android.webkit.MimeTypeMap
import app.member.FeatureSwitch
import service.BackupIdProvider
import com.bririlin.clouddrive.watch.melrivan.home.model.Material
import com.bririlin.clouddrive.watch.melrivan.production.model.SelectMaterial
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitRequest
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitResult
import com.uc.clouddrive.common.UploadJNICallback
import com.uc.clouddrive.upload.UploadManager
import com.uc.sdk.ulog.LogFacade
import config.ConfigStore
import app.melrivan.MelriVanHomeCallback
import app.melrivan.MelriVanProductionView
import app.log.DimenUtils
import app.mvp.BasePresenter
import app.production.ProductionFetcher
import app.production.SubmitResultListener
import service.ServiceLocator
import app.stat.StatsReporter
import uploadbiz.UploadTask
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AIProductionPresenter : BasePresenter<MelriVanProductionView>(), MelriVanHomeCallback {

    /**
     * Repository whose submitTask sends the request built in onMaterialSelected and answers
     * through a SubmitResultListener.
     */
    val taskRepository = ProductionFetcher()
    /**
     * Read once when the presenter is built (default 500 ms); it is the pause between completeness
     * rechecks in onFailure.
     */
    val uploadDelay = ConfigStore.getInt("cd_ai_effect_upload_delay", 500)

    override fun onMaterialSelected(taskType: String, driveFid: String, material: Material) {
        val dm = DimenUtils.displayMetrics
        // Taking the smaller and larger screen side makes the size independent of orientation:
        // 360x320 and 320x360 both give width 320, height 360.
        val width = min(dm.widthPixels, dm.heightPixels)
        val height = max(dm.widthPixels, dm.heightPixels)
        // The safe call means that when no BackupIdProvider is registered, nothing is submitted
        // and the view gets no error.
        ServiceLocator.get(BackupIdProvider::class.java)?.getBackupIdAndFid(true, true) { backId, pdirFid ->
            val message = "submitTask，" +
                    "，当前线程 = ${Thread.currentThread().name}" +
                    ", backUpId = $backId, pdir_fid = $pdirFid"
            LogFacade.info(getLogTag(), message)
            val paramsMap: HashMap<String, String> = hashMapOf()
            // Null ids become empty strings only for the stats map; the real check comes after the
            // event is sent.
            paramsMap["backup_id"] = backId ?: ""
            paramsMap["pdir_fid"] = pdirFid ?: ""
            paramsMap["task_type"] = taskType
            paramsMap["template_id"] = material.material_id
            paramsMap["drive_fid"] = driveFid
            // A failing stats call is swallowed so it cannot stop the submission.
            try {
                StatsReporter.trackEvent("xtc_submit_task", params = paramsMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the stats event, so the attempt is reported even when the ids are
            // missing; an empty string counts as missing too.
            if (backId.isNullOrEmpty() || pdirFid.isNullOrEmpty()) {
                view?.onError(-1, "backUpId is null")
                return@getBackupIdAndFid
            }
            LogFacade.info(getLogTag(), "submitTask，mPdirFid = $pdirFid, mBackupId = $backId")
            // The ratio "1:1" and upload_mode 523 are fixed; 523 is the same value
            // buildUploadRequest sets as bizType.
            taskRepository.submitTask(
                SubmitRequest(
                    task_type = taskType,
                    fid = driveFid,
                    device_width = width,
                    device_height = height,
                    to_pdir_fid = pdirFid,
                    backup_id = backId,
                    expected_ratio = "1:1",
                    upload_mode = 523,
                    select_material = SelectMaterial(
                        title = material.material_name,
                        material_id = material.material_id,
                        style_type = material.style_type
                    )
                ),
                object : SubmitResultListener {
                    override fun onSuccess(result: SubmitResult) {
                        // The view may have been detached by the time the result arrives, so both
                        // callbacks use a null-safe call.
                        view?.onSubmitted(result)
                    }

                    override fun onError(code: Int, message: String) {
                        view?.onError(code, message)
                    }
                })
        }
    }

    override fun init() {
    }

    override fun onFailure(filePath: String) {
        // A new scope on the Default dispatcher keeps file reads and delays off the main thread;
        // each view call is wrapped in withContext(Dispatchers.Main).
        CoroutineScope(Dispatchers.Default).launch {
            try {
                LogFacade.info(getLogTag(), "线程 = ${Thread.currentThread().name}，处理 uploadFile 逻辑")
                val file = File(filePath)
                // A missing path is reported with code -1 and no upload is tried.
                if (!file.exists()) {
                    withContext(Dispatchers.Main) {
                        LogFacade.error(getLogTag(), "uploadFile，filePath = $filePath not exist")
                        view?.onProgress(-1, "file not exist")
                    }
                    return@launch
                }

                //配置一道延迟检测判断是否是完整文件
                val filLastModifiedTime = file.lastModified()
                //获取当前距离文件最后更新的时间差
                val timeDiff = System.currentTimeMillis() - filLastModifiedTime
                LogFacade.info(getLogTag(), "当前文件最后更新时间 = $filLastModifiedTime，当前距离文件最后更新时间 diff = $timeDiff ms")
                // Only a file changed 1 to 1999 ms ago waits. A diff of 500 ms waits 1500 ms, so
                // checking starts about 2000 ms after the last write. A diff of 0, a negative diff
                // or one of 2000 ms or more skips the wait.
                if (timeDiff in 1..1999) {
                    val delayTime = 2000 - timeDiff
                    LogFacade.info(getLogTag(), "延迟 $delayTime ms检测")
                    delay(delayTime)
                }

                //判断当前文件是否为正常的 jpg 文件，判断逻辑：文件最后两个字节为 255、217
                var retryCount = 0
                val maxRetryCount = 4
                var isCompleteFile = isJpgFileComplete(file)
                LogFacade.info(getLogTag(), "当前文件是完整 jpg 文件 = $isCompleteFile，retryCount = $retryCount")
                // At most 4 rechecks follow the first check. With the default 500 ms delay, that
                // adds up to 2000 ms before the file is rejected.
                while (!isCompleteFile && retryCount < maxRetryCount) {
                    delay(uploadDelay.toLong()) // 延迟配置的时间后继续检测
                    isCompleteFile = isJpgFileComplete(file)
                    retryCount++
                }

                if (!isCompleteFile) {
                    LogFacade.error(getLogTag(), "uploadFile，当前文件不是完整 jpg 文件，制作失败，retryCount = $retryCount")
                    // Like the other failure paths, this one switches to Main before calling the
                    // view.
                    withContext(Dispatchers.Main) {
                        // Code -522 marks a file that never ended with the expected bytes.
                        view?.onProgress(-522, "file is invalid")
                    }
                    return@launch
                }

                // 检查文件大小是否超过云盘剩余空间
                val fileSize = file.length()
                LogFacade.info(
                    getLogTag(),
                    "uploadFile，文件大小 = $fileSize Byte, " +
                            "剩余空间 = ${FeatureSwitch.freeSpace} Byte"
                )
                // Uses >=, so a file exactly as large as the free space is rejected with -521.
                if (file.length() >= FeatureSwitch.freeSpace) {
                    withContext(Dispatchers.Main) {
                        LogFacade.error(getLogTag(), "uploadFile，云盘空间不足")
                        view?.onProgress(-521, "no enough space")
                    }
                    return@launch
                }

                // The task is built on the background thread, since it reads file length and
                // modification time; only the backup lookup and upload run on Main.
                val uploadTask = buildUploadRequest(file, filePath)
                withContext(Dispatchers.Main) {
                    ServiceLocator.get(BackupIdProvider::class.java)?.getBackupIdAndFid(true, true) { backId, pdirFid ->
                        val message = "uploadFile，当前线程 = ${Thread.currentThread().name}" +
                                ", backUpId = $backId, pdir_fid = $pdirFid"
                        LogFacade.info(getLogTag(), message)
                        val paramsMap: HashMap<String, String> = hashMapOf()
                        paramsMap["backup_id"] = backId ?: ""
                        paramsMap["pdir_fid"] = pdirFid ?: ""
                        paramsMap["local_path"] = filePath
                        try {
                            StatsReporter.trackEvent("xtc_start_upload", params = paramsMap)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Same empty-id rule as in onMaterialSelected; the start_upload event has
                        // already been sent at this point.
                        if (backId.isNullOrEmpty() || pdirFid.isNullOrEmpty()) {
                            view?.onProgress(-1, "backUpId is null")
                            return@getBackupIdAndFid
                        }
                        // The backup id and folder fid travel with the task as JSON so the upload
                        // lands in that folder.
                        val backInfo = JSONObject()
                        backInfo.put("backup_id", backId)
                        backInfo.put("pdir_fid", pdirFid)
                        uploadTask.setBackupInfo(backInfo)
                        // The user id comes from the member info and may be null; the single task
                        // is passed as a one-element list.
                        UploadManager.getInstance()
                            .createTask(FeatureSwitch.getMemberInfo(false)?.userId, listOf(uploadTask), false,
                                object : UploadJNICallback {
                                    // The result is logged; a nonzero errCode is reported to the
                                    // view on Main.
                                    override fun callback(errCode: Int, uploadIds: Array<String>?) {
                                        // A null id array is logged as "null" instead of being
                                        // formatted.
                                        val result = if (uploadIds != null)
                                            Arrays.toString(uploadIds) else null
                                        LogFacade.info(getLogTag(), "create task end，code = $errCode, result = $result")
                                        if (errCode != 0) {
                                            CoroutineScope(Dispatchers.Main).launch {
                                                view?.onProgress(-1, "create task error: $errCode")
                                            }
                                        }
                                    }
                                })
                    }
                }
            } catch (e: Exception) {
                // Any exception from the checks or from building the task ends up here and is
                // reported to the view as -1 with its message.
                withContext(Dispatchers.Main) {
                    LogFacade.error(getLogTag(), "uploadFile error: ${e.message}")
                    view?.onProgress(-1, "upload error: ${e.message}")
                }
            }
        }
    }

    /**
     * 构建上传文件请求
     */
    private fun buildUploadRequest(file: File, filePath: String): UploadTask {
        val fileName = file.name
        val fileSize = file.length()
        // The extension is taken from the path string. For "/sdcard/a.jpg" it is "jpg", which the
        // singleton map turns into "image/jpeg".
        val extension = MimeTypeMap.getFileExtensionFromUrl(filePath)
        val createAt = file.lastModified()
        // An unknown or empty extension falls back to a generic binary type, so mimeType is never
        // null.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        LogFacade.info(
            getLogTag(),
            "uploadFile，filePath = $filePath, " +
                    "fileName = $fileName, fileSize = $fileSize, " +
                    "contentType = $mimeType, createAt = $createAt"
        )

        val task = UploadTask()
        task.filePath = filePath
        task.fileName = fileName
        // The extra field is a JSON string holding only the byte size, e.g. {"size":1000}.
        task.extra = JSONObject().apply {
            put("size", fileSize)
        }.toString()
        task.timeoutSeconds = 5
        task.bizType = 523
        task.mimeType = mimeType
        // The modification time is the same value logged above as createAt.
        task.modifiedTime = createAt
        task.scene = "watch"
        return task
    }

    /**
     * 检测当前文件是否是完整的 jpg 文件，判断逻辑：文件最后两个字节为 255、217
     */
    private fun isJpgFileComplete(file: File): Boolean {
        val startTime = System.currentTimeMillis()
        // Unreadable, missing or shorter-than-2-byte files count as incomplete, which makes the
        // caller's loop wait and check again.
        if (!file.exists() || !file.canRead() || file.length() < 2) {
            LogFacade.error(getLogTag(), "isJpgFileCompleteEnhanced，当前文件不符合规则，返回 false")
            return false
        }
        //只处理 jpg 文件
        val path = file.path.lowercase(Locale.getDefault())
        if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")) {
            //如果不是 jpg 文件，默认为 true
            LogFacade.error(getLogTag(), "isJpgFileCompleteEnhanced，$path 非 jpg 文件，返回 true")
            // Returning true for other types makes the caller skip the wait loop and go straight
            // to the space check.
            return true
        }
        var isCompleteJPG = false
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val size = file.length()
            // Positions the stream on the last two bytes: for a 1000-byte file it skips 998 and
            // reads bytes 998 and 999.
            inputStream.skip(size - 2)
            LogFacade.info(getLogTag(), "isJpgFileCompleteEnhanced，fileSize = $size, 读取末尾 2 个字节")
            val lastTwoBytes = ByteArray(2)
            val trueSize: Int = inputStream.read(lastTwoBytes)
            // The marker test runs only when read returned both bytes; a shorter read leaves the
            // result false.
            if (trueSize >= 2) {
                // Kotlin bytes are signed, so masking with 0xFF turns a stored -1 into 255 before
                // comparing it with 0xFF and 0xD9, the JPEG end-of-image marker.
                if ((lastTwoBytes[trueSize - 2].toInt() and 0xFF) == 0xFF
                    && (lastTwoBytes[trueSize - 1].toInt() and 0xFF) == 0xD9
                ) {
                    isCompleteJPG = true
                }
            }
        } catch (e: IOException) {
            LogFacade.errorWithThrowable(getLogTag(), "读取 ${file.path} 文件末尾 2 字节异常：", e)
            // An I/O error while reading counts as incomplete, so the caller may retry. The
            // finally block still closes the stream.
            return false
        } finally {
            try {
                // A failure to close is only printed and does not change the result already
                // decided.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        LogFacade.info(
            getLogTag(),
            "判断 jpg 方法耗时 = ${System.currentTimeMillis() - startTime}ms，isCompleteJPG = $isCompleteJPG"
        )
        return isCompleteJPG
    }
}
