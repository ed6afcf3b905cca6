/*
 * Requests a one-time new-user right distribution for a uid, and defers it until an access token
 * exists. The object registers for the access-token event when it is first accessed.
 * handleNewUserRight stores the uid before checking the token, so a call made without a token is
 * retried by onEvent when the token event arrives. RightDistributeCallback handles the response:
 * it writes the per-uid preference flag that blocks repeat requests and clears the stored uid
 * through setUid(null).
 */
package com.bririlin.clouddrive.watch.base.account.data

import android.util.Log
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import app.ids.ViewIdRegistry
import prefs.PreferenceStore

object NewUserRightHandler : EventSubscriber {

    init {
        // This runs only when the object is first touched, so token events sent before any use of
        // NewUserRightHandler are not received.
        EventBus.getInstance().register(this, ViewIdRegistry.accessTokenEventId) // 监听 access token 获取事件
    }

    private var uid: String? = null

    fun setUid(uid: String?) {
        this.uid = uid
    }

    /**
     * 为新用户请求发放权益
     */
    fun handleNewUserRight(uid: String?) {

        if (uid.isNullOrEmpty()) {
            Log.e("NewUserRightHandler", "handleNewUserRight，uid = null")
            return
        }
        // The uid is stored before the token check so onEvent can replay it later. A null or empty
        // uid returns earlier and leaves the previous value in place.
        this.uid = uid

        val mAccessToken = AccessTokenManager.instance.getAccessToken()
        if (mAccessToken.isNullOrEmpty()) {
            Log.e("NewUserRightHandler", "handleNewUserRight，access token is null")
            return
        }

        // 存在记录，已经发放过权益，不重复发放
        if (PreferenceStore.getInstance().getBoolean("new_register_right_distribute_$uid", false)) {
            return
        }

        val unetRequest = UnetRequest().apply {
            post()
            withPath("/open/v1/member/right_distribute", true)
            setBody(RightDisRequest())
        }
        // Until the callback clears the uid, each token event sends this request again if the flag
        // is still unset.
        unetRequest.enqueue(
            RightDistributeCallback(uid, RightDisResponse::class)
        )
    }


    /**
     * access token 回来初始化之后立马处理新用户权益
     */
    override fun onEvent(event: BusEvent?) {
        if (event == null) {
            return
        }
        if (event.id == ViewIdRegistry.accessTokenEventId) {
            // After the callback has run, uid is null, so later token events do nothing.
            uid?.let {
                if (it.isNotEmpty()) {
                    handleNewUserRight(uid)
                }
            }
        }
    }

}
