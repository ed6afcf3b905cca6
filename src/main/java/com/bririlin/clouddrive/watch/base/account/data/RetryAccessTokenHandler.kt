/*
 * Re-requests an access token through the add_scope endpoint, at most three times per instance.
 * Each retryAccessToken call increments the counter before comparing it, so calls 1, 2 and 3 send
 * a POST and the fourth and later calls only log. The counter is never reset, so a fresh instance
 * is needed for more attempts. The response goes to AccessTokenRetryHandler, which is given this
 * instance.
 */
package com.bririlin.clouddrive.watch.base.account.data

import com.bririlin.clouddrive.watch.base.unet.bean.AccessTokenData
import com.bririlin.clouddrive.watch.base.unet.bean.AddScopeReqData
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.uc.sdk.ulog.LogFacade

class RetryAccessTokenHandler() {

    private var mRetryCount = 0
    // 允许重试的次数
    private val mMaxRetryCount = 3
    // 重试间隔时间
    private val mRetryInterval = 1500L

    companion object {
        const val TAG = "RetryAccessTokenHandler"
    }

    init {
        LogFacade.info(
            TAG,
            "init，mMaxRetryCount = $mMaxRetryCount, " +
                    "mRetryInterval = $mRetryInterval ms"
        )
    }

    /**
     * 失败重试，最多重试 mMaxRetryCount 次
     */
    fun retryAccessToken() {
        mRetryCount++
        LogFacade.info(
            TAG,
            "retry，mRetryCount = $mRetryCount，" +
                    "mMaxRetryCount = $mMaxRetryCount"
        )
        // For example, mRetryCount 3 still sends a request, and 4 sends nothing.
        if (mRetryCount <= mMaxRetryCount) {
            val unetRequest = UnetRequest().apply {
                post()
                withPath("/api/v2/oauth/add_scope?client_id=your_client_id", false)
                setBody(
                    AddScopeReqData("clouddrive.base`clouddrive.netdisk")
                )
                setOpenPlatformParams(false)
            }
            unetRequest.enqueue(
                AccessTokenRetryHandler(this, AccessTokenData::class)
            )
        }
    }

}
