/*
 * Shows a full-screen error dialog after an AI production attempt fails, with its message and icon
 * chosen first by network connectivity and then by the error code, and reports an exposure stat
 * once the dialog is shown. The retry button forwards to retryListener and any dismissal forwards
 * to dismissListener. dismissDialog closes the dialog most recently created by showErrorDialog.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.stat.StatsReporter
import env.NetworkState
import res.R
import com.bririlin.clouddrive.watch.components.button.StyledButton
import ui.dialog.FullScreenBaseDialog

/**
 *description: AI结果错误对话框
 */
class AiResultErrorDialog(
    private var context: Context?,
    private val isPicture: Boolean,
    private val errorCode: Int,
    private val dismissListener: OnDismissListener?,
    private val retryListener: ProductionActionListener?
) {
    private var dialog: FullScreenBaseDialog? = null

    private fun handleDismiss(di: DialogInterface) {
        dismissListener?.onDismiss()
    }

    private fun handleRetryClick(view: View) {
        retryListener?.onConfirm()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showErrorDialog() {
        // Only an Activity that is neither destroyed nor finishing can host the dialog; a null or
        // non-Activity context makes the call a silent no-op, so neither listener ever fires.
        val activity = context as? Activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        // Each call builds a new dialog and overwrites the field, so dismissDialog reaches only
        // the latest one.
        dialog = FullScreenBaseDialog(activity, true)
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_ai_result_error, null)

        dialogView.findViewById<StyledButton>(R.id.make_retry_btn)!!.setOnClickListener {
            handleRetryClick(it)
        }

        val errorTextView = dialogView.findViewById<TextView>(R.id.make_error_tv)!!
        val errorImageView = dialogView.findViewById<ImageView>(R.id.make_error_iv)!!

        // Connectivity is checked before the code, so offline always shows the network message;
        // errorCode 100002 while disconnected still shows the network text and icon.
        if (NetworkState.isConnected()) {
            // 100002: the source image did not pass review
            errorTextView.text = if (errorCode == 100002) {
                "原图审核失败，请换张图重试"
            } else {
                "制作失败，请稍后重试"
            }
            errorImageView.setImageResource(R.drawable.ic_file_err_tip)
        } else {
            errorTextView.text = "网络错误，请稍后重试"
            errorImageView.setImageResource(R.drawable.ic_net_error_tip)
        }

        dialog?.setContentView(dialogView)
        dialog?.setOnDismissListener {
            handleDismiss(it)
        }
        dialog?.show()

        // Reporting runs after show() and its exceptions are only printed, so a stats failure
        // cannot stop the dialog from appearing; isPicture picks the picture or video event and
        // module names.
        try {
            StatsReporter.reportAi(
                expo_event = if (isPicture) "xtc_ai_picture_fail" else "xtc_ai_video_fail",
                module_id = if (isPicture) "xtc_ai_picture" else "xtc_ai_video",
                btn_id = "fail"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
