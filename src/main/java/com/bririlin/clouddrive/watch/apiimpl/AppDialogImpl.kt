/*
 * Maps a dialog type string to a watch dialog for downloading, deleting, debugging or loading, and
 * wires each button to statistics reports, a file delete request or a download. show picks the
 * dialog by type, and every input comes from the untyped data map under the keys fid, type, size
 * and source. handleDownload checks the network, then either opens the data-use tips dialog or
 * calls startDownloadTask directly. startDownloadTask closes the tips dialog and passes the fid to
 * DownloadHelper. Dialogs kept in dialogRefs stay one per type: a new one replaces the old, and
 * dismiss can close it later on the main thread.
 */
package com.bririlin.clouddrive.watch.apiimpl

import android.app.Activity
import com.bririlin.clouddrive.watch.base.download.DownloadHelper
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteFileRequest
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteResultData
import app.debug.DebugInfoDialog
import dialog.DialogRouter
import ui.dialog.BaseDialog
import ui.dialog.DeleteConfirmDialog
import ui.dialog.DeleteDownloadDialog
import ui.dialog.DownloadConfirmDialog
import ui.dialog.LoadingDialog
import event.center.EventBus
import app.ids.ViewIdRegistry
import network.NetworkUtils
import app.stat.StatsReporter
import dispatch.MainThreadDispatcher
import app.ui.toast.ToastUtils
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * Handler that DialogRouter calls with a dialog type and a data map; unknown types fall through
 * the when and show nothing.
 */
class AppDialogImpl : DialogRouter.DialogHandler {

    /**
     * Holds at most one dialog per type key, held weakly so a closed or destroyed dialog can be
     * collected. Only the download tips, delete/download tool and loading dialogs are stored here.
     */
    private val dialogRefs = ConcurrentHashMap<String, WeakReference<BaseDialog>>()

    /**
     * A null data map is accepted everywhere: each lookup uses ?., so type and source become
     * non-video and empty, and no fid means no download or delete is started.
     */
    override fun show(activity: Activity, dialogType: String, data: Map<String, Any?>?) {
        when (dialogType) {
            "dialog_app_module_download_tips" -> {
                // Only a Long value counts; an Int or a missing size gives 0 and selects the
                // shorter message without a size.
                val size = (data?.get("size") as? Long) ?: 0L
                val tipText = if (size > 0) {
                    // The pattern keeps two decimals, so every branch except bytes prints values
                    // like 1.50.
                    val decimalFormat = DecimalFormat("#.00")
                    val fileSize = size.toDouble()
                    val sizeText = StringBuilder().apply {
                        when {
                            // Bytes append the raw Double, so 512 becomes 512.0B.
                            size < 1024 -> {
                                append(fileSize)
                                append("B")
                            }

                            // Example: 1536 is not below 1024 but is below 1048576, so 1536 / 1024
                            // = 1.5 is formatted as 1.50K.
                            fileSize < 1024 * 1024 -> {
                                append(decimalFormat.format(fileSize / 1024))
                                append("K")
                            }

                            // 1024 * 1024 * 1024 is 1073741824 and still fits in Int, so the
                            // comparison and the division below do not overflow.
                            fileSize < 1024 * 1024 * 1024 -> {
                                append(decimalFormat.format(fileSize / (1024 * 1024)))
                                append("M")
                            }

                            else -> {
                                append(decimalFormat.format(fileSize / (1024 * 1024 * 1024)))
                                append("G")
                            }
                        }
                    }.toString()
                    "当前非 Wi-Fi 网络，该文件大小为${sizeText}，请注意手表流量。"
                } else {
                    "当前非 Wi-Fi 网络，下载时请注意手表流量。"
                }
                // The tip text tells the user the network is not Wi-Fi and includes the file size
                // when one is known.
                val dialog = DownloadConfirmDialog(activity, tipText)
                dialog.setOnCancel {
                    // Both button handlers report a click under video or picture event names,
                    // using type == "video" to choose, with btn_name telling which button was
                    // pressed.
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val cancelParams = HashMap<String, String>().apply {
                        put("btn_name", "cancel")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_download" else "xtc_picture_download",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "download",
                        params = cancelParams
                    )
                }
                dialog.setOnDownload {
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val confirmParams = HashMap<String, String>().apply {
                        put("btn_name", "confirm")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_download" else "xtc_picture_download",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "download",
                        params = confirmParams
                    )

                    // The download starts only for a non-empty fid; the click is still reported
                    // without one.
                    val fid = data?.get("fid") as? String
                    if (!fid.isNullOrEmpty()) {
                        startDownloadTask(activity, data)
                    }
                }
                // Any earlier tips dialog is closed before the new one is stored, so repeated
                // requests do not stack dialogs.
                dialogRefs[dialogType]?.get()?.dismissDialog()
                dialogRefs[dialogType] = WeakReference(dialog)
                dialog.show()

                val isVideo = data?.get("type") == "video"
                val source = (data?.get("source") as? String) ?: ""
                val clickParams = HashMap<String, String>().apply {
                    put("source", source)
                }
                // Reported once each time the dialog is shown, separate from the click reports,
                // and carries only the source.
                StatsReporter.reportEvent(
                    eventName = if (isVideo) "xtc_video_download" else "xtc_picture_download",
                    pageName = if (isVideo) "xtc_video" else "xtc_picture",
                    actionName = "download",
                    params = clickParams
                )
            }

            "dialog_app_module_delete" -> {
                // This dialog is never stored in dialogRefs, so dismiss cannot close it; the
                // result callback below closes it.
                val dialog = DeleteConfirmDialog(activity)
                dialog.setOnConfirm {
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val confirmParams = HashMap<String, String>().apply {
                        put("btn_name", "confirm")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_delete" else "xtc_picture_delete",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "delete",
                        params = confirmParams
                    )

                    // Without a fid the click is reported but no request is sent, and the dialog
                    // stays open.
                    val fid = data?.get("fid") as? String
                    if (!fid.isNullOrEmpty()) {
                        val callback = object : DeleteResultCallback {
                            override fun onSuccess(data: DeleteResultData?) {
                                // On success the dialog is closed and the deleted fid is posted on
                                // the event bus under the id from ViewIdRegistry.
                                dialog.dismissDialog()
                                EventBus.getInstance().postWithObject(ViewIdRegistry.INSTANCE.getUniqueId10(), fid)
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {
                                // A failure shows a retry toast and closes the dialog; the error
                                // code and message are not used.
                                ToastUtils.showToast(activity, "删除失败，请重试", 0)
                                dialog.dismissDialog()
                            }
                        }

                        // The request deletes a list holding only this one fid, posted to the open
                        // delete endpoint.
                        val requestBody = DeleteFileRequest(listOf(fid), 1)
                        val request = UnetRequest(null)
                        request.method = "POST"
                        request.withPath("/open/v1/file/delete", true)
                        request.body = requestBody
                        // The result arrives through DeleteFilesCallback, parsed as
                        // DeleteResultData and passed on to the callback above.
                        request.enqueue(DeleteFilesCallback(callback, DeleteResultData::class))
                    }
                }
                dialog.setOnCancel {
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val cancelParams = HashMap<String, String>().apply {
                        put("btn_name", "cancel")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_delete" else "xtc_picture_delete",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "delete",
                        params = cancelParams
                    )
                }
                dialog.show()

                val isVideo = data?.get("type") == "video"
                val source = (data?.get("source") as? String) ?: ""
                val clickParams = HashMap<String, String>().apply {
                    put("source", source)
                }
                StatsReporter.reportEvent(
                    eventName = if (isVideo) "xtc_video_delete" else "xtc_picture_delete",
                    pageName = if (isVideo) "xtc_video" else "xtc_picture",
                    actionName = "delete",
                    params = clickParams
                )
            }

            "dialog_app_module_shell_debug" -> {
                DebugInfoDialog(activity).show()
            }

            "dialog_app_module_delete_download" -> {
                // Tool dialog offering both delete and download for one file; each button reuses
                // the other paths of this class with the same data map.
                val dialog = DeleteDownloadDialog(activity)
                dialog.setOnDelete {
                    // Opens the delete confirm dialog with the same data instead of deleting at
                    // once.
                    show(activity, "dialog_app_module_delete", data)
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val deleteParams = HashMap<String, String>().apply {
                        put("btn_name", "delete")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_tool" else "xtc_picture_tool",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "tool",
                        params = deleteParams
                    )
                }
                dialog.setOnDownload {
                    // Goes through the same network checks as the plain download type.
                    handleDownload(activity, data)
                    val isVideo = data?.get("type") == "video"
                    val source = (data?.get("source") as? String) ?: ""
                    val downloadParams = HashMap<String, String>().apply {
                        put("btn_name", "download")
                        put("source", source)
                    }
                    StatsReporter.reportClick(
                        eventName = if (isVideo) "xtc_video_tool" else "xtc_picture_tool",
                        pageName = if (isVideo) "xtc_video" else "xtc_picture",
                        actionName = "tool",
                        params = downloadParams
                    )
                }
                dialogRefs[dialogType]?.get()?.dismissDialog()
                dialogRefs[dialogType] = WeakReference(dialog)
                dialog.show()

                val isVideo = data?.get("type") == "video"
                val source = (data?.get("source") as? String) ?: ""
                val clickParams = HashMap<String, String>().apply {
                    put("source", source)
                }
                StatsReporter.reportEvent(
                    eventName = if (isVideo) "xtc_video_tool" else "xtc_picture_tool",
                    pageName = if (isVideo) "xtc_video" else "xtc_picture",
                    actionName = "tool",
                    params = clickParams
                )
            }

            "dialog_app_module_download" -> {
                handleDownload(activity, data)
            }

            "dialog_app_module_loading_dialog" -> {
                // An earlier loading dialog is closed first, so only the newest one is held and
                // later dismissed.
                dialogRefs[dialogType]?.get()?.dismissDialog()
                val dialog = LoadingDialog(activity)
                dialogRefs[dialogType] = WeakReference(dialog)
                dialog.show()
            }
        }
    }

    override fun dismiss(dialogType: String) {
        // Posted to the main thread, so the dialog closes later rather than within this call, and
        // the call may come from any thread. If the weak reference has been cleared, nothing
        // happens.
        MainThreadDispatcher.post(2) {
            dialogRefs[dialogType]?.get()?.dismissDialog()
        }
    }

    /**
     * Download entry point. With no connection it reports a failure and shows a toast without
     * opening anything. Off Wi-Fi it routes through the tips dialog (which warns of the watch's
     * data use); on Wi-Fi it starts the download right away.
     */
    fun handleDownload(context: Activity, data: Map<String, Any?>?) {
        // With no connection a failed result is reported and nothing opens. A missing key turns
        // into the text "null" through toString on a null String.
        if (!NetworkUtils.isNetworkConnected(context)) {
            StatsReporter.reportCustom(
                eventName = "xtc_download_result",
                params = hashMapOf(
                    "status" to (-7).toString(),
                    "fid" to ((data?.get("fid") as? String).toString()),
                    "type" to ((data?.get("type") as? String).toString()),
                    "source" to ((data?.get("source") as? String).toString()),
                    "msg" to "net is not isConnected"
                )
            )
            ToastUtils.showToast(context, "网络未连接,请稍后再试", 0)
            return
        }
        if (!NetworkUtils.isWifi(context)) {
            // Off Wi-Fi the user must confirm in the tips dialog, and its download button then
            // calls startDownloadTask.
            show(context, "dialog_app_module_download_tips", data)
        } else {
            startDownloadTask(context, data)
        }
    }

    /**
     * Does not check the fid itself; the fid may be null when reached from handleDownload on
     * Wi-Fi.
     */
    private fun startDownloadTask(activity: Activity, data: Map<String, Any?>?) {
        ToastUtils.showToast(activity, "正在下载中", 1)
        // Closes the tips dialog when this is reached from its download button; on Wi-Fi there is
        // usually none stored, so the call has no effect.
        dismiss("dialog_app_module_download_tips")
        val fid = data?.get("fid") as? String
        val type = (data?.get("type") as? String) ?: ""
        val source = (data?.get("source") as? String) ?: ""
        // Type and source default to empty strings, and the fid is passed through unchanged.
        DownloadHelper.startDownloadByFid(fid, type, source)
    }

}
