/*
 * Runs the screen where a user picks an effect template from a swipeable preview, supplies a photo
 * and submits a production task, then waits for and reports the result. A click on the make button
 * either submits at once, when a cloud photo fid and a template are both known, or opens a photo
 * picker. A local photo comes back through onActivityResult, and a cloud photo or an upload
 * outcome comes back through EventBus events. Each path ends in submitTask, which calls the
 * presenter and shows the waiting dialog. The presenter's callbacks onSubmitted, onError,
 * onProgress and the two onAiResult methods then close that dialog or replace it with the error
 * dialog, and every step sends a statistics event built on buildBaseParams.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view

import app.melrivan.AIResultHandler
import app.melrivan.MelriVanHomeCallback
import app.melrivan.MelriVanProductionView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.bririlin.clouddrive.watch.melrivan.home.model.Material
import com.bririlin.clouddrive.watch.melrivan.production.model.ProductionTask
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitResult
import com.bririlin.clouddrive.watch.melrivan.production.presenter.AIProductionPresenter
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity
import com.uc.sdk.ulog.LogFacade
import databinding.ActivityBottomBinding
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.ids.ViewIdRegistry
import app.permission.PermissionManager
import app.preview.ImagePreviewFragment
import app.stat.StatsReporter
import java.lang.ref.WeakReference

class AIProductionActivity: CommonPreviewActivity(), MelriVanProductionView, EventSubscriber  {

    /**
     * Created and attached in onCreate, and detached and nulled in onDestroy, so calls made after
     * destruction do nothing.
     */
    private var presenter: MelriVanHomeCallback? = null

    // 特效模板信息
    private var material: Material? = null
    /**
     * Each dialog reference is set back to null by its own OnDismissListener.
     */
    private var photoPickerDialog: AiSelectPhotoDialog? = null
    private var waitingDialog: WaitingAIResultDialog? = null
    private var errorDialog: AiResultErrorDialog? = null

    private var bottomBinding: ActivityBottomBinding? = null
    /**
     * Reset by submitTask and set by the error callbacks. The waiting dialog's dismiss listener
     * reads it to decide whether the chosen photo is kept for a retry.
     */
    private var isMakeEffectError = false

    // 默认是静态图片特效
    private var effectType: String = "static_image"

    // 特效图片信息
    private var drivePhotoFid: String = ""
    /**
     * Path of the photo chosen from the local picker. Upload events are matched against it, so an
     * upload of an earlier photo is ignored.
     */
    private var localPicPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AIProductionPresenter()
        presenter?.attachView(this)
        // Must run before onPageSelected, because onPageSelected returns early while bottomBinding
        // is still null.
        refreshData()

        // The extras override the defaults only when their keys are present. The string template
        // turns a present but null value into the text "null".
        intent?.extras?.run {
            if (containsKey("fid")) {
                drivePhotoFid = "${getString("fid")}"
            }
            if (containsKey("type")) {
                effectType = "${getString("type")}"
            }
        }

        // Fills material from the current preview item before the log below reads its id.
        onPageSelected(currentPosition)

        LogFacade.info(getLogTag(), "onCreate，drivePhotoFid = $drivePhotoFid, 模板 id = ${material?.material_id}, 特效类型 = $effectType")
        // Subscribes to the picked-image, upload-success and upload-fail events, and onDestroy
        // unregisters them.
        EventBus.getInstance().register(this, ViewIdRegistry.imageChosenEventId, ViewIdRegistry.uploadSuccessEventId, ViewIdRegistry.uploadFailEventId)
    }

    /**
     * CommonPreviewActivity
     */
    override fun createFragment(position: Int): Fragment {
        // Each preview page is an ImagePreviewFragment built from its position alone.
        return ImagePreviewFragment.newInstance(position)
    }

    /**
     * CommonPreviewActivity
     */
    override fun onPageSelected(position: Int) {
        // Does nothing until refreshData has inflated the bottom bar and a preview item exists.
        // material is only replaced when the item's requestData is a Material.
        val localBinding = bottomBinding ?: return
        val previewItem = currentPreviewItem ?: return
        material = (previewItem?.requestData as? Material) ?: return
        val visibility = if (material?.material_name?.length ?: 0 <= 0) View.GONE else View.VISIBLE
        localBinding.tvMaterialName?.text = material?.material_name
        localBinding.tvMaterialName?.visibility = visibility
        localBinding.tvPageIndex?.run {
            // The counter is hidden when there is at most one item. For example, position 0 of 3
            // items shows "1/3".
            val itemCount = previewItems.size
            this.visibility = if(itemCount <=
                1) View.GONE else View.VISIBLE
            text =  "${position + 1}/${itemCount}"
        }
    }

    /**
     * CommonPreviewActivity
     */
    override fun refreshData() {
        // Inflates the bottom bar only once, so repeated refreshData calls keep the same binding
        // and click listener.
        if (bottomBinding == null) {
            maskLayerFixed.removeAllViews()
            val binding = ActivityBottomBinding.inflate(layoutInflater)
            bottomBinding = binding
            val rootView = binding.root
            val layoutParams = rootView.layoutParams
            // Layout params are forced to FrameLayout.LayoutParams so that the cast and the
            // gravity assignment below cannot fail.
            if (layoutParams !is FrameLayout.LayoutParams) {
                rootView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            (bottomBinding?.root?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            maskLayerFixed.addView(bottomBinding?.root)
            bottomBinding?.btnMake?.setOnClickListener {
                onMakeClick(it)
            }
        }

    }

    /**
     * 制作按钮的点击事件
     */
    private fun onMakeClick(v: View) {
        // With a cloud fid and a template already known, the task is submitted directly. Otherwise
        // the picker dialog lets the user choose a photo first.
        if (drivePhotoFid.isNotEmpty() && material != null) {
            try {
                val map = hashMapOf<String, String>()
                map.putAll(buildBaseParams())
                map["select_file"] = "false"
                StatsReporter.xtcReportEvent(
                    "xtc_make_effect_click", params = map
                )
            } catch (e: Exception) { e.printStackTrace() }

            // isLocalPhoto is false here because a cloud fid is present.
            submitTask(false, true)
        } else {
            LogFacade.info(getLogTag(), "点击制作按钮展示选择图片弹窗，drivePhotoFid = $drivePhotoFid, 模板 id = ${material?.material_id}, 特效类型 = $effectType")
            // The picker's result arrives later through onActivityResult or the picked-image
            // event, not through this call.
            photoPickerDialog = AiSelectPhotoDialog(this, isStaticImage(), object : OnDismissListener {
                override fun onDismiss() {
                    photoPickerDialog = null
                }
            })
            photoPickerDialog?.showDialog()

            try {
                val map = hashMapOf<String, String>()
                map.putAll(buildBaseParams())
                map["select_file"] = "true"
                StatsReporter.xtcReportEvent(
                    "xtc_make_effect_click", params = map
                )
            } catch (e: Exception) { e.printStackTrace() }
        }

        // 点击特效制作按钮上报统计数据
        val map = buildBaseParams()
        map["btn_name"] = "make"
        try {
            val page: String
            val pageId: String
            val stencilMap: HashMap<String, String>
            // Only page and pageId differ between static-image and other effect types. Both
            // branches set btn_name to "make", which the base params then join.
            if (isStaticImage()) {
                page = "xtc_ai_picture_stencil"
                pageId = "xtc_ai_picture"
                stencilMap = hashMapOf<String, String>()
                stencilMap["btn_name"] = "make"
            } else {
                page = "xtc_ai_video_stencil"
                pageId = "xtc_ai_video"
                stencilMap = hashMapOf<String, String>()
                stencilMap["btn_name"] = "make"
            }
            stencilMap.putAll(map)
            StatsReporter.reportStencil(page, pageName = pageId, block = "stencil", params = stencilMap)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Called only from the waiting dialog's dismiss listener when no error happened, so a failed
     * attempt keeps the photo for a retry.
     */
    private fun clearPicCache() {
        LogFacade.info(getLogTag(), "clearPicCache 清空选中的图片和图片地址")
        drivePhotoFid = ""
        localPicPath = ""
    }

    /**
     * CommonPreviewActivity
     */
    override fun initData() {
        LogFacade.debug(getLogTag(), "afterPrepare，effectType = ${effectType}")
        val isStatic = isStaticImage()
        // Reports the template page's prepare event, with the page chosen by effect type just as
        // in onMakeClick.
        val map = buildBaseParams()
        try {
            val page: String
            val pageId: String
            if (isStatic) {
                page = "xtc_ai_picture_stencil"
                pageId = "xtc_ai_picture"
            } else {
                page = "xtc_ai_video_stencil"
                pageId = "xtc_ai_video"
            }
            StatsReporter.reportStencilPrepare(page, pageName = pageId, block = "stencil", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSubmitted(result: SubmitResult) {
        LogFacade.info(getLogTag(), "submitTaskSuccess, taskId = ${result.task_id}，开始轮询结果")
        // Polling for the result starts in the waiting dialog, which is expected to report back
        // through onAiResultSuccess or onAiResultError.
        waitingDialog?.startLoopQuery(result.task_id)
        val map = buildBaseParams()
        map["submit_result"] = "1"
        map["task_id"] = result.task_id
        try {
            StatsReporter.xtcReportEvent("xtc_submit_task_result", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(errCode: Int, errMsg: String) {
        LogFacade.error(getLogTag(), "submitTaskFail, errCode = $errCode, errMsg = $errMsg")
        // Set before the 429 branch, so even the quota toast path keeps the chosen photo when the
        // waiting dialog is dismissed.
        isMakeEffectError = true
        val map = buildBaseParams()
        map["submit_result"] = "0"
        map["err_code"] = "$errCode"
        map["err_msg"] = errMsg
        try {
            StatsReporter.xtcReportEvent("xtc_submit_task_result", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For 429, a toast replaces the error dialog and both dialogs are closed.
        if (errCode  == 429) {
            showToast("今天特效次数已用完，明天再来吧~")
            errorDialog?.dismissDialog()
            waitingDialog?.dismiss()
            return
        }
        showAiErrorDialog(errCode)
    }

    override fun deliver(results: Any?) = Unit

    /**
     * Receives upload failures, either from the presenter or forwarded from the upload-fail event
     * in onEvent.
     */
    override fun onProgress(errCode: Int, errMsg: String) {
        LogFacade.error(getLogTag(), "uploadFileFail, errCode = $errCode, errMsg = $errMsg")
        val map = buildBaseParams()
        map["upload_result"] = "0"
        map["err_code"] = "$errCode"
        map["err_msg"] = errMsg
        try {
            StatsReporter.xtcReportEvent("xtc_upload_result", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For -521, only a toast is shown. isMakeEffectError stays as submitTask left it (false),
        // so dismissing the waiting dialog clears the chosen photo.
        if (errCode == -521) {
            showToast("制作失败，云相册空间不足，请清理后再试")
            waitingDialog?.dismiss()
            return
        }
        isMakeEffectError = true
        showAiErrorDialog(errCode)
    }

    fun onAiResultSuccess(taskId: String, task: ProductionTask) {
        // Dismissed while isMakeEffectError is still false, so the dismiss listener clears the
        // photo fid and path before the result is handled.
        waitingDialog?.dismiss()
        // The effect type and the task's type, id and result are handed to AIResultHandler, which
        // acts on the result.
        AIResultHandler.handleAIResult(effectType, task.task_type, task.task_id, task.result)
        val map = buildBaseParams()
        map["ai_result"] = "1"
        map["task_id"] = taskId
        map["task_type"] = task.task_type
        try {
            StatsReporter.xtcReportEvent("xtc_ai_result", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAiResultError(taskId: String, errCode: Int, errMsg: String) {
        // Set before showAiErrorDialog dismisses the waiting dialog, so the listener keeps the
        // photo for the retry button.
        isMakeEffectError = true
        showAiErrorDialog(errCode)
        val map = buildBaseParams()
        map["ai_result"] = "0"
        map["task_id"] = taskId
        map["err_code"] = "$errCode"
        map["err_msg"] = errMsg
        try {
            StatsReporter.xtcReportEvent("xtc_ai_result", params = map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isStaticImage(): Boolean {
        return effectType == "static_image"
    }

    /**
     * Every caller sets isMakeEffectError first. Closing the waiting dialog here therefore keeps
     * drivePhotoFid and localPicPath for onConfirm.
     */
    private fun showAiErrorDialog(errorCode: Int) {
        val isStatic = isStaticImage()
        errorDialog = AiResultErrorDialog(this, isStatic, errorCode, object : OnDismissListener {
            override fun onDismiss() {
                errorDialog = null
            }
        }, object : ProductionActionListener {
            override fun onConfirm() {
                // An empty fid means the local photo never got a fid back from an upload, so the
                // retry resubmits localPicPath. Otherwise it resubmits with the cloud fid.
                val isLocalPhoto = drivePhotoFid.isEmpty()

                // 点击失败重新生成上报统计数据
                val map = buildBaseParams()
                try {
                    val page: String
                    val pageId: String
                    if (isStaticImage()) {
                        page = "xtc_ai_picture_fail"
                        pageId = "xtc_ai_picture"
                    } else {
                        page = "xtc_ai_video_fail"
                        pageId = "xtc_ai_video"
                    }
                    StatsReporter.reportStencil(page, pageName = pageId, block = "fail", params = map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                submitTask(isLocalPhoto, true)
            }
        })
        errorDialog?.showErrorDialog()
        waitingDialog?.dismiss()
    }

    /**
     * Central submit step. A local photo goes to presenter onFailure with its path, and a cloud
     * photo goes to onMaterialSelected with the effect type, fid and template.
     */
    private fun submitTask(isLocalPhoto: Boolean, showWaiting: Boolean) {
        LogFacade.info(getLogTag(), "submitTask，isLocalPhoto = $isLocalPhoto，localPicPath = $localPicPath, drivePhotoFid = $drivePhotoFid, 模板 id = ${material?.material_id}, 特效类型 = $effectType")
        // Cleared on every attempt so that only a failure of this attempt keeps the photo.
        isMakeEffectError = false
        if (isLocalPhoto) {
            presenter?.onFailure(localPicPath)
        } else {
            // Nothing is sent without both a fid and a template, but the waiting dialog below is
            // still shown when requested.
            if (drivePhotoFid.isNotEmpty() && (material != null)) {
                presenter?.onMaterialSelected(effectType, drivePhotoFid, material!!)
            }
        }

        // The upload-success path passes false so that the waiting dialog already on screen stays
        // in place.
        if (showWaiting) {
            waitingDialog = WaitingAIResultDialog(WeakReference(this), isStaticImage(), object : OnDismissListener {
                override fun onDismiss() {
                    waitingDialog = null
                    LogFacade.info(getLogTag(), "waitingDialog dismiss，isMakeEffectError = $isMakeEffectError")
                    // A dismissal after success or cancel forgets the photo. A dismissal after an
                    // error keeps it for the error dialog's retry.
                    if (!isMakeEffectError) {
                        clearPicCache()
                    }
                }
            })
            waitingDialog?.show()
        }
        // Any error or picker dialog left open is closed once a submission starts.
        errorDialog?.dismissDialog()
        photoPickerDialog?.dismissDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes are handled the same way, as a local photo pick.
        if (requestCode == 0x436 || requestCode == 0x437) {
            // 选择本地图片的返回结果
            LogFacade.info(getLogTag(), "onActivityResult, choose Photo requestCode = $requestCode, result ok = ${resultCode == Activity.RESULT_OK}")
            // A cancelled pick or a result without a path keeps the old localPicPath and nothing
            // is submitted.
            if (data == null || resultCode != Activity.RESULT_OK) return
            val bundle = data.extras ?: return
            // The photo path is read from the "output" extra. A missing path returns early without
            // changing localPicPath.
            val photoPath = bundle.getString("output", null) ?: return
            // The photo type is only logged.
            val photoType = bundle.getInt("com.xtc.camera.EXTRA_PHOTO_TYPE")
            localPicPath = photoPath

            LogFacade.info(getLogTag(), "onActivityResult, choose Photo photoPath = $photoPath, type = $photoType")

            val map = buildBaseParams()
            try {
                StatsReporter.xtcReportEvent("xtc_get_local_photo", params = map)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Submits the local path and shows the waiting dialog. The cloud fid arrives later
            // through the upload-success event.
            submitTask(true, true)
        }
    }

    override fun onEvent(event: BusEvent?) {
        // Null events and ids other than the three registered ones are ignored.
        event ?: return
        when (event.id) {
            ViewIdRegistry.imageChosenEventId -> {
                // 云相册返回结果
                val data = event.obj
                // An empty or non-string payload is ignored, so the picker stays open.
                if (data is String && data.isNotEmpty()) {
                    drivePhotoFid = data
                    LogFacade.info(getLogTag(), "onEvent，云相册返回 drivePhotoFid = $drivePhotoFid")
                    submitTask(false, true)
                }
            }

            ViewIdRegistry.uploadSuccessEventId -> {
                // 上传成功
                val dataStr = event.obj as? String ?: return
                // The payload is a JSON string whose fid and file_path fields identify the
                // finished upload.
                val json = JSON.parseObject(dataStr)
                val fid = json.getString("fid")
                val filePath = json.getString("file_path")
                // Only an upload of the current local photo counts. A stale upload is logged and
                // reported as ignored instead.
                if (localPicPath == filePath) {
                    LogFacade.info(getLogTag(), "uploadFileSuccess，fid = $fid，localPicPath = $localPicPath")
                    // If the waiting dialog has already closed, the user has left the attempt, so
                    // the fid is not stored or submitted.
                    if (waitingDialog?.isShowing() == true) {
                        LogFacade.info(getLogTag(), "仍在等待制作中，继续提交任务")
                        this.drivePhotoFid = fid

                        val map = buildBaseParams()
                        map["upload_result"] = "1"
                        try {
                            StatsReporter.xtcReportEvent("xtc_upload_result", params = map)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Submits again with the new cloud fid, keeping the waiting dialog that is
                        // already showing.
                        submitTask(isLocalPhoto = false, showWaiting = false)
                    } else {
                        LogFacade.error(getLogTag(), "不在等待制作中，丢弃上次上传图片")
                    }
                } else {
                    LogFacade.error(getLogTag(), "上传成功的图片地址不匹配 $localPicPath，丢弃 $filePath")

                    try {
                        val map = HashMap<String, String>()
                        map["result"] = "1"
                        map["effect_type"] = effectType
                        map["drive_fid"] = fid?: ""
                        map["local_path"] = filePath?: ""
                        map["cur_path"] = localPicPath
                        map["material_id"] = material?.material_id ?: ""
                        map["material_name"] = material?.material_name ?: ""
                        StatsReporter.xtcReportEvent("xtc_ignore_upload_result", params = map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ViewIdRegistry.uploadFailEventId -> {
                // 上传失败
                val dataStr = event.obj as? String ?: return
                val json = JSON.parseObject(dataStr)
                val fail_code = json.getIntValue("fail_code")
                val fail_msg = json.getString("fail_msg")
                val file_path = json.getString("file_path")

                // As with success, only a failure for the current local photo reaches onProgress
                // and the error dialog.
                if (localPicPath == file_path) {
                    onProgress(fail_code, fail_msg)
                } else {
                    LogFacade.error(getLogTag(), "上传成功的图片地址不匹配 $localPicPath，丢弃 $file_path")

                    try {
                        val map = HashMap<String, String>()
                        map["result"] = "0"
                        map["effect_type"] = effectType
                        map["local_path"] = file_path?: ""
                        map["cur_path"] = localPicPath
                        map["material_id"] = material?.material_id ?: ""
                        map["material_name"] = material?.material_name ?: ""
                        StatsReporter.xtcReportEvent("xtc_ignore_upload_result", params = map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionManager after the Activity's own handling.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * CommonPreviewActivity
     */
    override fun onLongClick(v: View): Boolean {
        // Returning true marks every long click as handled, so the preview's long-press handling
        // does not run.
        return true
    }

    override fun onDestroy() {
        // The presenter is detached before the dialogs close, so any callbacks they trigger find
        // no presenter.
        presenter?.detachView()
        presenter = null
        photoPickerDialog?.dismissDialog()
        waitingDialog?.dismiss()
        errorDialog?.dismissDialog()
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Returns a new map on each call, so callers can add their own keys. For example, a static
     * effect with nothing chosen gives effect_type "static_image" and empty drive_fid, local_path
     * and template_id.
     */
    fun buildBaseParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params["effect_type"] = effectType
        params["drive_fid"] = drivePhotoFid
        params["local_path"] = localPicPath
        params["template_id"] = material?.material_id ?: ""
        return params
    }
}
