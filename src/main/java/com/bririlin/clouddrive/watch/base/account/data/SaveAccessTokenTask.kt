/*
 * Saves the access token data as JSON in ConfigCache under access_token_cache, with the save time
 * in milliseconds under access_token_cache_time.
 */
package com.bririlin.clouddrive.watch.base.account.data

import cache.ConfigCache
import com.bririlin.clouddrive.watch.base.unet.bean.AccessTokenData
import kotlinx.serialization.json.Json

class SaveAccessTokenTask(
    private val accessTokenData: AccessTokenData
) : Runnable {
    override fun run() {
        // If encoding throws, neither key is written, and the exception is printed rather than
        // thrown from run.
        try {
            val json = Json
            val jsonString = json.encodeToString(
                AccessTokenData.serializer(),
                accessTokenData
            )
            ConfigCache.putString("access_token_cache", jsonString)
            ConfigCache.putLong("access_token_cache_time", System.currentTimeMillis())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
