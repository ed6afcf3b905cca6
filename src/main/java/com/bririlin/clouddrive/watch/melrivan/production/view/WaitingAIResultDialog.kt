/*
 * Shows a full-screen waiting dialog over an AIProductionActivity and polls ProductionFetcher for
 * a task's result until the task succeeds, fails, hits a fatal error or the dialog is dismissed.
 * startLoopQuery runs a coroutine on the Main scope that calls fetchTask on the IO dispatcher and
 * then waits queryGap. Each callback is moved back onto the Main scope, where handleQuerySuccess
 * or handleQueryError decides whether to keep polling or to report to the activity. The finished
 * flag and cancelLoopJob are shared by every path that stops polling. Dismissing the dialog
 * releases the activity reference and stops both the polling and the title animation.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view

import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bririlin.clouddrive.watch.melrivan.production.model.ProductionTask
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import env.NetworkState
import app.production.ProductionFetcher
import app.production.ProductionTaskListener
import res.R
import app.stat.StatsReporter
import threading.StatReporter
import ui.dialog.FullScreenBaseDialog

/**
 * 制作中弹框
 */
class WaitingAIResultDialog(
    private var activityRef: WeakReference<AIProductionActivity>?,
    private val pictureMode: Boolean,
    private val dismissListener: OnDismissListener?
) {

    private var dialog: FullScreenBaseDialog? = null
    private var queryClient: ProductionFetcher? = null

    private var loopJob: Job? = null
    /**
     * SupervisorJob keeps a failed callback coroutine from cancelling the scope, so the polling
     * loop and later callbacks keep running.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Starts at 3000 ms and is replaced by the server's query_gap whenever a poll reports the task
     * as still running.
     */
    private var queryGap = 3000L

    /**
     * Once set, any callback that arrives later is ignored, even if it was already queued on Main.
     */
    private var finished = false
    private var titleText: TextView? = null

    private var dotCount = 0
    /**
     * Cycles the title through one, two and three dots: dotCount goes 1, 2, 3, is reset to 0 after
     * 3, and the next run shows one dot again.
     */
    private val dotAnimator = object : Runnable {
        override fun run() {
            dotCount++
            when (dotCount) {
                1 -> titleText?.text = "特效制作中.  "
                2 -> titleText?.text = "特效制作中.. "
                3 -> titleText?.text = "特效制作中..."
            }
            if (dotCount >= 3) dotCount = 0
            // Re-posts itself with a 2000 ms argument, so the animation keeps going until
            // removeTask is called in onDismissed.
            StatReporter.postTask(2, null, this, null, false, 2000L)
        }
    }

    /**
     * Runs on every dismissal, whether it comes from dismiss() or from the dialog itself, so the
     * polling never outlives the dialog.
     */
    private fun onDismissed(di: DialogInterface) {
        // 释放引用
        activityRef?.clear()
        activityRef = null

        dismissListener?.onDismiss()

        // 结束轮询
        cancelLoopJob()
        StatReporter.removeTask(dotAnimator)
    }

    private fun handleQueryError(taskId: String, errorCode: Int, errorMsg: String) {
        // 轮询失败
        Log.e("AIProductionActivity", "轮询失败，errCode = $errorCode, errMsg = $errorMsg")
        val isNotConnect = !NetworkState.isConnected()
        // Any other error leaves the loop running, and the next poll is tried after queryGap.
        if (isNotConnect
            || errorCode == 14001
            || errorCode == 100002
        ) {
            finished = true
            cancelLoopJob()
            // Polling is already cancelled here, so if the activity is gone the error is dropped.
            val activity = activityRef?.get() ?: return

            if (isNotConnect) {
                // When the network is down, the fixed code -111 is reported in place of the
                // server's code.
                activity.onAiResultError(taskId, -111, "网络未连接")
            } else {
                activity.onAiResultError(taskId, errorCode, errorMsg)
            }
        }
    }


    private fun handleQuerySuccess(taskId: String, task: ProductionTask) {
        // Status 1 keeps polling at the new gap, while 2 and 3 both stop polling before telling
        // the activity.
        when (task.status) {
            1 -> {
                // 任务进行中
                queryGap = task.query_gap.toLong()
            }

            2 -> {
                // 任务成功
                val result = JSON.toJSONString(task.result)
                // 结束轮询
                finished = true
                cancelLoopJob()

                activityRef?.get()?.onAiResultSuccess(taskId, task)
            }

            3 -> {
                // 任务失败
                Log.e("AIProductionActivity", "轮询成功 -> 任务失败")
                // 结束轮询
                finished = true
                cancelLoopJob()

                activityRef?.get()?.onAiResultError(taskId, 3, "任务失败")
            }

            else -> task.status
        }
    }

    fun show() {
        // If the activity has already been collected, no dialog is created, and isShowing stays
        // false.
        val activity = activityRef?.get() ?: return
        dialog = FullScreenBaseDialog(activity, true)

        val view = LayoutInflater.from(activity).inflate(R.layout.layout_waiting, null)
        val countDownTv = view.findViewById<TextView>(R.id.count_down_tv)
        titleText = view.findViewById(R.id.waiting_title)

        dialog?.setContentView(view)
        dialog?.setOnDismissListener {
            onDismissed(it)
        }

        dialog?.show()

        // 上报
        try {
            val event = if (pictureMode) "xtc_ai_picture_wait" else "xtc_ai_video_wait"
            val page = if (pictureMode) "xtc_ai_picture" else "xtc_ai_video"
            StatsReporter.reportEvent(event, page = page, cardName = "wait")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Removing the task first means a repeated show() does not start a second animation chain.
        StatReporter.removeTask(dotAnimator)
        StatReporter.post2(2, dotAnimator)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * 开始循环查询任务结果，直到任务成功或失败，取消或者页面销毁
     */
    fun startLoopQuery(taskId: String) {
        if (queryClient == null) {
            queryClient = ProductionFetcher()
        }
        // Cancelling any earlier loop means only one polling coroutine runs for this dialog.
        cancelLoopJob()
        loopJob = scope.launch {
            while (isActive) {
                try {
                    withContext(Dispatchers.IO) {
                        queryClient?.fetchTask(taskId, object : ProductionTaskListener {
                            override fun onSuccess(taskData: ProductionTask) {
                                val result = JSON.toJSONString(taskData)
                                // Callbacks may arrive on any thread, so the result is sent back
                                // to the Main scope before the shared state is touched.
                                scope.launch {
                                    withContext(Dispatchers.Main) {
                                        if (finished) return@withContext
                                        handleQuerySuccess(taskId, taskData)
                                    }
                                }
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {
                                Log.e(
                                    "AIProductionActivity", "queryTaskResult error, errorCode = $errorCode, " +
                                            "errorMsg = $errorMsg"
                                )
                                scope.launch {
                                    withContext(Dispatchers.Main) {
                                        if (finished) return@withContext
                                        handleQueryError(taskId, errorCode, errorMsg)
                                    }
                                }
                            }
                        })
                    }
                    delay(queryGap)
                } catch (e: CancellationException) {
                    break
                } catch (e: Exception) {
                    delay(queryGap)
                }
            }
        }
    }

    /**
     * 结束轮询协程 job
     */
    fun cancelLoopJob() {
        // Setting loopJob to null after cancel lets the method be called again without effect.
        loopJob?.cancel()
        loopJob = null
    }
}
