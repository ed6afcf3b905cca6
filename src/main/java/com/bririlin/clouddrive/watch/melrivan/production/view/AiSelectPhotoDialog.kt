/*
 * Presents a full-screen picker where the user takes a photo, chooses a local image or opens the
 * cloud album, with isPicture switching every stat between picture and video names. The camera and
 * local paths first check a permission. If it is granted, they launch a system intent through the
 * host AIProductionActivity with startActivityForResult, using request code 1078 for the camera
 * and 1079 for the gallery, and then dismiss. If it is missing, they request it and leave the
 * dialog open; an inner callback launches the intent and dismisses once the permission is granted.
 * Dismissal clears the activity reference and notifies dismissListener, and every click and show
 * also reports stats whose exceptions are only printed.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppContextHolder
import app.permission.PermissionConstants
import app.permission.PermissionListener
import app.permission.PermissionManager
import app.stat.StatsReporter
import res.R
import dialog.DialogRouter
import ui.dialog.FullScreenBaseDialog
import java.util.HashMap

/**
 *description: 选择图片对话框
 */
class AiSelectPhotoDialog(
    private var activity: AIProductionActivity?,
    private val isPicture: Boolean,
    private val dismissListener: OnDismissListener?
) {
    /**
     * Assigned only in showDialog; until then every dialog?.dismiss() in the handlers does
     * nothing.
     */
    private var dialog: FullScreenBaseDialog? = null

    private fun handleDismiss(di: DialogInterface) {
        // Once cleared, every activity?. call becomes a no-op. If the dialog is dismissed while a
        // permission request is pending, a later grant reaches openCamera or openGallery but
        // launches nothing.
        activity = null
        dismissListener?.onDismiss()
    }

    private fun handleCameraClick(view: View) {
        val hasCameraPermission = PermissionManager.getInstance().hasPermission(
            AppContextHolder.context,
            "android.permission.CAMERA"
        )

        // Without permission the dialog stays open and CameraPermissionCallback finishes the path
        // on grant; on denial nothing further happens.
        if (!hasCameraPermission) {
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_req_permission",
                    params = hashMapOf(
                        "static_image" to isPicture.toString(),
                        "permission" to "camera"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // If activity was already cleared, no permission request is made at all.
            activity?.let {
                PermissionManager.getInstance().requestPermissions(
                    it,
                    PermissionConstants.CAMERA_PERMISSIONS,
                    CameraPermissionCallback(it),
                    "Permission_ExternalFile"
                )
            }
        } else {
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_has_granted_per",
                    params = hashMapOf(
                        "static_image" to isPicture.toString(),
                        "permission" to "camera"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Launching comes before dismiss because dismissing runs handleDismiss, which nulls
            // activity; in the reverse order openCamera would launch nothing.
            openCamera()
            dialog?.dismiss()
        }

        // The click stat is sent on both branches, after the permission stat.
        try {
            StatsReporter.reportAiClick(
                clk_event = if (isPicture) "xtc_ai_picture_select" else "xtc_ai_video_select",
                module_id = if (isPicture) "xtc_ai_picture" else "xtc_ai_video",
                btn_id = "select",
                params = hashMapOf("btn_name" to "camera")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleCloudClick(view: View) {
        // The cloud path checks no permission; it passes choose_image as true and isPicture as
        // static_effect to the album page.
        val routeBuilder = DialogRouter.RouteBuilder("page_cloud_album")
        routeBuilder.withParams(
            mapOf(
                "choose_image" to true,
                "static_effect" to isPicture
            )
        )
        routeBuilder.start(null)

        // The dialog closes right after the route is started, whatever the album page later does.
        dialog?.dismiss()

        try {
            StatsReporter.reportAiClick(
                clk_event = if (isPicture) "xtc_ai_picture_select" else "xtc_ai_video_select",
                module_id = if (isPicture) "xtc_ai_picture" else "xtc_ai_video",
                btn_id = "select",
                params = hashMapOf("btn_name" to "cloud")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleLocalClick(view: View) {
        val hasStoragePermission = PermissionManager.getInstance().hasPermission(
            AppContextHolder.context,
            "android.permission.READ_EXTERNAL_STORAGE"
        )

        // Same flow as the camera path with the storage permission; LocalStoragePermissionCallback
        // completes it on grant.
        if (!hasStoragePermission) {
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_req_permission",
                    params = hashMapOf(
                        "static_image" to isPicture.toString(),
                        "permission" to "local_storage"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            activity?.let {
                PermissionManager.getInstance().requestPermissions(
                    it,
                    PermissionConstants.STORAGE_PERMISSIONS,
                    LocalStoragePermissionCallback(it),
                    "Permission_ExternalFile"
                )
            }
        } else {
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_has_granted_per",
                    params = hashMapOf(
                        "static_image" to isPicture.toString(),
                        "permission" to "local_storage"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // As with the camera, the intent must be started before dismiss clears activity.
            openGallery()
            dialog?.dismiss()
        }

        try {
            StatsReporter.reportAiClick(
                clk_event = if (isPicture) "xtc_ai_picture_select" else "xtc_ai_video_select",
                module_id = if (isPicture) "xtc_ai_picture" else "xtc_ai_video",
                btn_id = "select",
                params = hashMapOf("btn_name" to "local")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDialog() {
        dialog = FullScreenBaseDialog(activity, true)
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_select_photo, null)

        val takePhotoBtn: ConstraintLayout = dialogView.findViewById<ConstraintLayout>(R.id.take_photo_btn)!!
        val chooseLocalPhotoBtn: ConstraintLayout = dialogView.findViewById<ConstraintLayout>(R.id.choose_local_photo_btn)!!
        val chooseDrivePhotoBtn: ConstraintLayout = dialogView.findViewById<ConstraintLayout>(R.id.choose_drive_photo_btn)!!

        // All three handlers dismiss through the dialog field, which is already set by this point.
        takePhotoBtn.setOnClickListener {
            handleCameraClick(it)
        }
        chooseLocalPhotoBtn.setOnClickListener {
            handleLocalClick(it)
        }
        chooseDrivePhotoBtn.setOnClickListener {
            handleCloudClick(it)
        }

        dialog?.setContentView(dialogView)
        // Every dismissal, whether from a handler, a permission callback or dismissDialog, passes
        // through handleDismiss and so clears activity.
        dialog?.setOnDismissListener {
            handleDismiss(it)
        }
        dialog?.show()

        try {
            StatsReporter.reportAi(
                expo_event = if (isPicture) "xtc_ai_picture_select" else "xtc_ai_video_select",
                module_id = if (isPicture) "xtc_ai_picture" else "xtc_ai_video",
                btn_id = "select"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * The host must route onActivityResult by request code 1079 to recognise the gallery result;
     * the extras label the picker's cancel and confirm buttons.
     */
    fun openGallery() {
        val intent = Intent()
        intent.setAction("android.intent.action.GET_CONTENT")
        intent.setType("image/*")
        intent.putExtra("com.xtc.camera.LEFT_BUTTON_TEXT", "取消")
        intent.putExtra("com.xtc.camera.RIGHT_BUTTON_TEXT", "确定")
        activity?.startActivityForResult(intent, 1079)
    }

    /**
     * Request code 1078 marks the camera result for the host's onActivityResult, separate from the
     * gallery's 1079.
     */
    fun openCamera() {
        val intent = Intent()
        intent.setAction("android.media.action.IMAGE_CAPTURE")
        intent.putExtra("com.xtc.camera.LEFT_BUTTON_TEXT", "取消")
        intent.putExtra("com.xtc.camera.RIGHT_BUTTON_TEXT", "确定")
        activity?.startActivityForResult(intent, 1078)
    }

    /**
     * An inner class, so it can call the outer openCamera and dismiss the outer dialog; its own
     * activity supplies only the base stat params, and the outer activity must still be set for
     * the camera to launch.
     */
    inner class CameraPermissionCallback(
        private val activity: AIProductionActivity,
    ) : PermissionListener {
        override fun onPermissionGranted() {
            val params = HashMap<String, String>()
            params.putAll(activity.buildBaseParams())
            params.put("permission_name", "camera")
            params.put("permission_result", "true")
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_req_permission_result",
                    params = params
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            openCamera()
            dialog?.dismiss()
        }

        /**
         * Denial does nothing: no stat is sent and the dialog stays open so the user can pick
         * another source.
         */
        override fun onPermissionDenied(permissions: Array<String>) {
        }
    }

    /**
     * Mirrors CameraPermissionCallback for storage, reporting local_storage and opening the
     * gallery instead.
     */
    inner class LocalStoragePermissionCallback(
        private val activity: AIProductionActivity,
    ) : PermissionListener {
        override fun onPermissionGranted() {
            val params = HashMap<String, String>()
            params.putAll(activity.buildBaseParams())
            params.put("permission_name", "local_storage")
            params.put("permission_result", "true")
            try {
                StatsReporter.reportPermission(
                    expo_event = "xtc_req_permission_result",
                    params = params
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            openGallery()
            dialog?.dismiss()
        }

        /**
         * As with the camera, denial sends no stat and leaves the dialog open.
         */
        override fun onPermissionDenied(permissions: Array<String>) {
        }
    }
}
