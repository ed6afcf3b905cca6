/*
 * Once loaded, the in-memory token wins; ConfigCache is read only while memory is empty.
 * getAccessToken judges expiry against savedAt. saveAccessToken updates memory and hands the data
 * to SaveAccessTokenTask, while clearAccessToken empties memory and removes both cache keys.
 */
package com.bririlin.clouddrive.watch.base.account.data

import app.ids.ViewIdRegistry
import cache.ConfigCache
import com.bririlin.clouddrive.watch.base.unet.bean.AccessTokenData
import dispatch.MainThreadDispatcher
import event.center.EventBus
import kotlinx.serialization.json.Json

/**
 * The drive's access token of the signed-in account: kept in memory and in ConfigCache
 * (access_token_cache + access_token_cache_time), fetched through RetryAccessTokenHandler, valid
 * for expires_in seconds from its save. A new token is announced with the accessTokenGetId event.
 */
object AccessTokenManager {
    @JvmField
    val instance = this

    private var token: AccessTokenData? = null
    private var savedAt = 0L

    @JvmStatic
    fun getAccessToken(): String? {
        if (token == null) {
            token = try {
                // A missing or unparsable entry leaves token null, so the cache is read again on
                // the next call.
                Json.decodeFromString(AccessTokenData.serializer(), ConfigCache.getString("access_token_cache", "") ?: "")
            } catch (e: Exception) {
                null
            }
            savedAt = ConfigCache.getLong("access_token_cache_time", 0L)
        }
        val data = token ?: return null
        // Example: expires_in 7200 saved at time T answers null once more than 7,200,000 ms have
        // passed. An expires_in of 0 or less never expires by time.
        if (data.access_token.isEmpty() || (data.expires_in > 0 && System.currentTimeMillis() - savedAt > data.expires_in * 1000)) {
            return null
        }
        return data.access_token
    }

    /**
     * Asks the server for a token; with no profile loaded yet the request waits 1 s and tries
     * again (AccessTokenRefreshTask).
     */
    fun requestAccessToken() {
        val manager = AccountManager.getInstance()
        // Without a service ticket nothing is requested and no retry is scheduled.
        if (!manager.hasServiceTicket()) {
            return
        }
        if (manager.getCurrentLoginInfo() == null) {
            MainThreadDispatcher.postDelayed(2, AccessTokenRefreshTask(), 1000L)
            return
        }
        RetryAccessTokenHandler().retryAccessToken()
    }

    fun saveAccessToken(data: AccessTokenData) {
        token = data
        savedAt = System.currentTimeMillis()
        // run is called directly, so the task's work on this thread is done before the event is
        // posted.
        SaveAccessTokenTask(data).run()
        EventBus.getInstance().post(ViewIdRegistry.accessTokenEventId)
    }

    fun clearAccessToken() {
        token = null
        savedAt = 0L
        ConfigCache.remove("access_token_cache")
        ConfigCache.remove("access_token_cache_time")
    }
}
