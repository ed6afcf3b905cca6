/*
 * Requests member info from the server and passes it to a callback. On success it also saves the
 * info to the local cache and posts a member-info-updated bus event. It listens on the bus as
 * well. A refresh event starts a fetch with no callback. A clear event deletes the local cache and
 * bumps a counter, so replies to fetches begun earlier are turned into errors instead of being
 * stored.
 */
package app.member

import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import app.ids.ViewIdRegistry
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import cache.ConfigCache
import dispatch.MainThreadDispatcher

object VipInfoFetcher : EventSubscriber {

    /** Counts clear events; the reply to a fetch begun before the latest one is dropped. */
    private var clearCount = 0

    init {
        EventBus.getInstance().register(this, ViewIdRegistry.refreshMemberEventId)
        EventBus.getInstance().register(this, ViewIdRegistry.clearMemberEventId)
    }

    /**
     * 请求 VIP 信息
     *
     * @param callback 回调
     */
    fun fetchVipInfo(callback: VipInfoCallback?) {
        // 检查 access_token 是否存在
        val accessToken = AccessTokenManager.getAccessToken()
        // Without a token, the call fails at once with code -1 and no request is sent.
        if (accessToken.isNullOrEmpty()) {
            callback?.onError(-1, "access_token is null or empty")
            return
        }


        val request = UnetRequest(null)
        request.get()
        request.withPath("/open/v1/user/get_vip_info", true)
        // Snapshot of the counter. If it was 2 here and a clear event raises it to 3 before the
        // reply arrives, the reply is rejected.
        val startedAt = clearCount

        request.enqueue(object : ResponseCallback<MemberInfo>(MemberInfo::class) {
            override fun onSuccess(result: MemberInfo?) {
                // An empty body is reported as an error with code -1.
                val memberInfo = result ?: run {
                    callback?.onError(-1, "response body is empty")
                    return
                }
                if (startedAt != clearCount) {
                    callback?.onError(-1, "member info cleared")
                    return
                }
                // The cache write is posted to the main thread. The callback runs before the
                // update event is posted, so a caller that stores the value in its callback
                // already holds it when listeners react.
                MainThreadDispatcher.post(MemberInfoCacheTask(memberInfo))
                callback?.onSuccess(memberInfo)
                EventBus.getInstance().post(ViewIdRegistry.memberInfoUpdatedEventId)
            }

            override fun onError(code: Int, errorMsg: String?) {
                // A null message is replaced so the callback always gets a non-null string.
                callback?.onError(code, errorMsg ?: "request error")
            }
        })
    }

    override fun onEvent(event: BusEvent?) {
        if (event != null) {
            if (event.id == ViewIdRegistry.refreshMemberEventId) {
                // With no callback, the result reaches only the local cache and the update event,
                // not FeatureSwitch's in-memory value.
                fetchVipInfo(null)
            } else if (event.id == ViewIdRegistry.clearMemberEventId) {
                clearCount++
                ConfigCache.remove("member_info_cache")
                ConfigCache.remove("member_info_cache_time")
            }
        }
    }

    /**
     * VIP 信息回调接口
     */
    interface VipInfoCallback {
        /**
         * 请求成功
         *
         * @param memberInfo 会员信息
         */
        fun onSuccess(memberInfo: MemberInfo)

        /**
         * 请求失败
         *
         * @param code     错误码
         * @param errorMsg 错误信息
         */
        fun onError(code: Int, errorMsg: String)
    }
}
