/*
 * Listens for pushed messages on a per-user channel and, when an AI content result for this device
 * arrives, may show a completion toast. The singleton subscribes to two bus events on first use:
 * one registers the channel under the current account uid and the other unregisters it.
 * onReceivedData checks the payload, parses it as JSON and keeps only `ai_content_gen_result`
 * messages. A toast is posted to the main thread only when the status is 2, the utdid matches the
 * stored one, the task is not flagged in ConfigCache and the production page is not on top.
 * AIResultHandler sets that flag once it opens the result.
 */
package app.melrivan

import android.text.TextUtils
import event.center.EventSubscriber
import event.center.BusEvent
import event.center.EventBus
import cache.ConfigCache
import app.ids.ViewIdRegistry
import prefs.PreferenceStore
import dispatch.MainThreadDispatcher
import com.bririlin.clouddrive.watch.melrivan.production.view.AIProductionActivity
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import com.uc.base.net.rmbsdk.RmbManager
import com.uc.base.net.rmbsdk.RmbMessageData
import com.uc.base.net.rmbsdk.RmbMessageListener
import com.uc.sdk.ulog.LogFacade
import org.json.JSONObject

object AIProductionRmbListener : RmbMessageListener, EventSubscriber {
    private const val TAG = "AIProductionRmbListener"

    // The channel follows the account from the first use on: login registers it, logout removes it.
    init {
        // An object's init block runs when the object is first accessed, so no bus events reach
        // this listener until then.
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.getUniqueId3(), ViewIdRegistry.INSTANCE.getUniqueId5())
    }

    /**
     * A null message or an empty payload is logged and dropped before any parsing.
     */
    override fun onReceivedData(data: RmbMessageData?) {
        if (data == null) {
            LogFacade.error(TAG, "[onReceivedData] RmbReceivedData is NULL")
            return
        }

        val dataString = data.data
        if (TextUtils.isEmpty(dataString)) {
            LogFacade.error(TAG, "[onReceivedData] dataString is Empty")
            return
        }

        LogFacade.info(TAG, "[onReceivedData]，当前线程 = " + Thread.currentThread().name + "，data = " + dataString)

        // A malformed payload, or any other exception in this block, is logged and nothing is
        // shown.
        try {
            val messageJson: JSONObject = JSONObject(dataString)

            val type = messageJson.optString("type", "")
            // Only this message type goes further; every other type returns here.
            if ("ai_content_gen_result" != type) {
                LogFacade.error(TAG, "非 AI 特效制作成功消息，直接 return")
                return
            }

            val eventTime = messageJson.optLong("event_time", 0)
            val traceId = messageJson.optString("trace_id", "")
            val sender = messageJson.optString("sender", "")
            val uTdId = messageJson.optString("utdid", "")
            val taskId = messageJson.optString("task_id", "")
            val taskType = messageJson.optString("task_type")
            val status = messageJson.optInt("status")
            val result = messageJson.optJSONArray("result")

            // This flag is keyed by the task id and written by AIResultHandler.handleAIResult.
            // Reading it here does not set it, so repeated messages for an unhandled task can each
            // toast.
            val handled = ConfigCache.getBoolean(taskId, false)
            val isOnAIMakePage = LifeRouterPotion.activityTracker.topActivity() is AIProductionActivity
            // The utdid in the message is compared with the one stored in preferences, so results
            // meant for another device are not toasted.
            val isSameUtdid = uTdId == PreferenceStore.getInstance().getString("UBIUtdId")

            LogFacade.info(
                TAG, "RMB 结果，status = " + status
                        + ", handled = " + handled
                        + ", isSameUtdid = " + isSameUtdid
                        + ", isOnAIMakePage = " + isOnAIMakePage
                        + ", eventTime = " + eventTime
                        + ", traceId = " + traceId
                        + ", sender = " + sender
                        + ", taskId = " + taskId
                        + ", taskType = " + taskType
                        + ", result = " + result
            )

            if (status == 2 && isSameUtdid && !handled && !isOnAIMakePage) {
                LogFacade.info(TAG, "收到 AI 特效制作成功消息，弹出 toast")
                // A `video` task type maps to `dynamic_image` and every other value maps to
                // `static_image`. This only selects the toast text.
                val task: ShowCompleteToastTask = ShowCompleteToastTask(if ("video" == taskType) "dynamic_image" else "static_image")
                MainThreadDispatcher.post(2, task)
            }
        } catch (e: Exception) {
            LogFacade.error(TAG, "[onReceivedData] parse JSONObject Exception { " + e.message + " }")
        }
    }

    /**
     * An empty uid skips registration, so a logged-out account gets no channel.
     */
    fun registerRmbChannel() {
        val uid = AccountManager.getInstance().uid
        LogFacade.error(TAG, "注册 RMB，uid = " + uid)
        if (uid.length > 0) {
            RmbManager.getInstance()
                .registerChannelByUserId(AccountManager.getInstance().uid, "clouddrive_quark_channel_store", this)
        }
    }

    /**
     * Only the two subscribed ids act: unique id 3 registers the channel and unique id 5
     * unregisters it. Any other event is ignored.
     */
    override fun onEvent(event: BusEvent?) {
        if (event == null) {
            return
        }

        val what = event.id
        if (what == ViewIdRegistry.INSTANCE.getUniqueId3()) {
            registerRmbChannel()
        } else if (what == ViewIdRegistry.INSTANCE.getUniqueId5()) {
            RmbManager.getInstance().unregisterChannel("clouddrive_quark_channel_store", this)
        }
    }
}
