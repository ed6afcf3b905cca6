/*
 * Keeps the signed-in user's member info in memory and answers account questions from it: user id,
 * free space, the low-space check, avatar and nickname. Reads go through getMemberInfo. When
 * nothing is held in memory, it loads the 30-minute local cache and may also start a server fetch
 * through VipInfoFetcher; the shared callback stores whatever arrives. The fetching and refetch
 * flags keep fetches started here to one at a time and queue a single repeat. A clear-member bus
 * event empties the in-memory value, so the next read loads again.
 */
package app.member

import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo
import app.ids.ViewIdRegistry
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import cache.ConfigCache
import org.json.JSONObject
import config.ConfigStore
import java.util.Objects

object FeatureSwitch : EventSubscriber {
    private var cachedInfo: MemberInfo? = null

    /** A server fetch is under way: the request's own cookies read the member info again. */
    private var fetching = false

    /** A refresh asked for while a fetch was under way: made once that fetch ends. */
    private var refetch = false

    /**
     * Clears fetching before refetchIfAsked, so the queued repeat is not blocked by the guard in
     * loadCachedInfo.
     */
    private val callback: VipInfoFetcher.VipInfoCallback = object : VipInfoFetcher.VipInfoCallback {
        override fun onSuccess(entity: MemberInfo) {
            fetching = false
            setCachedInfo(entity)
            refetchIfAsked()
        }

        override fun onError(code: Int, errorMsg: String) {
            fetching = false
            refetchIfAsked()
        }
    }

    private fun refetchIfAsked() {
        if (refetch) {
            refetch = false
            refreshMemberInfo()
        }
    }

    /**
     * Runs on first use of the object, so clear events are only seen once FeatureSwitch has been
     * touched.
     */
    init {
        EventBus.getInstance().register(this, ViewIdRegistry.clearMemberEventId)
    }

    /**
     * Returns null when logged out or while no member info is held yet.
     */
    fun getUserId(skipRefresh: Boolean = false): String? {
        return if (isLoggedIn) {
            getMemberInfo(skipRefresh)?.userId
        } else {
            null
        }
    }


    // Loads the locally cached info (valid for 30 minutes); requests it from the
    // server unless a cached value was found and skipRefresh is set.
    private fun loadCachedInfo(skipRefresh: Boolean) {
        var cached: MemberInfo? = null
        try {
            val json = ConfigCache.getString("member_info_cache", "")
            if (!json.isNullOrEmpty()) {
                val cacheTime = ConfigCache.getLong("member_info_cache_time", 0L)
                val now = System.currentTimeMillis()
                // The limit is 1,800,000 ms. A cache written 10 minutes ago (600,000 ms) is used;
                // one written 31 minutes ago is deleted instead.
                if (now - cacheTime <= 30 * 60 * 1000) {
                    val obj = JSONObject(json)
                    cached = MemberInfo(
                        vipType = obj.getString("vipType"),
                        expiresIn = obj.getLong("expiresIn"),
                        used = obj.getLong("used"),
                        capacity = obj.getLong("capacity"),
                        userId = obj.getString("userId")
                    )
                } else {
                    ConfigCache.remove("member_info_cache")
                    ConfigCache.remove("member_info_cache_time")
                    cached = null
                }
            }
        } catch (e: Exception) {
            // A missing key or malformed JSON counts as no cache, so a server fetch follows.
            cached = null
        }
        if (cached != null) {
            // The cached value is delivered synchronously, so cachedInfo is already set when
            // getMemberInfo returns.
            callback.onSuccess(cached)
            if (skipRefresh) {
                return
            }
        }
        // Starts a server fetch only when none begun here is still running.
        if (!fetching) {
            fetching = true
            VipInfoFetcher.fetchVipInfo(callback)
        }
    }

    fun setCachedInfo(memberInfo: MemberInfo?) {
        cachedInfo = memberInfo
    }

    val freeSpace: Long
        get() {
            // Logged out gives -1. With no member info, both values default to -1, so the result
            // is -1 - (-1) = 0.
            if (!isLoggedIn) return -1L
            val memberInfo = getMemberInfo(false)
            val capacity = memberInfo?.capacity ?: -1L
            val used = memberInfo?.used ?: -1L
            return capacity - used
        }

    fun getMemberInfo(skipRefresh: Boolean): MemberInfo? {
        if (!isLoggedIn) return null
        // Loads only when memory is empty; a held value is returned without contacting the server,
        // whatever skipRefresh says.
        if (cachedInfo == null) {
            loadCachedInfo(skipRefresh)
        }
        return cachedInfo
    }

    fun refreshMemberInfo(): MemberInfo? {
        if (!isLoggedIn) return null
        // While a fetch runs, this only marks a repeat, which the callback makes later, and
        // returns the current value.
        if (fetching) {
            refetch = true
            return cachedInfo
        }
        // Passes false, so a fetch starts even when a fresh local cache was found.
        loadCachedInfo(false)
        return cachedInfo
    }

    val avatarUrl: String?
        get() {
            var loginInfo = AccountManager.getInstance().currentLoginInfo
            Objects.toString(loginInfo)
            // Falls back to the default login info when there is no current one.
            if (loginInfo == null) {
                loginInfo = AccountManager.getInstance().defaultLoginInfo
                Objects.toString(loginInfo)

            }
            return loginInfo?.avatarUrl
        }

    val nickname: String?
        get() {
            if (!isLoggedIn) return null
            var loginInfo = AccountManager.getInstance().currentLoginInfo
            if (loginInfo == null) {
                loginInfo = AccountManager.getInstance().defaultLoginInfo
            }
            return loginInfo?.getNickname()
        }

    val isLowOnSpace: Boolean
        get() {
            if (!isLoggedIn) return false
            val freeSpace = freeSpace
            // With the default of 10240, the threshold is 10240 * 1024 = 10,485,760, in the same
            // units as capacity and used. Missing member info gives 0 free space, so this reports
            // true.
            val threshold = ConfigStore.getInt("cd_ai_effect_min_space", 10240) * 1024
            return freeSpace < threshold
        }

    val isLoggedIn: Boolean
        get() {
            // Being logged in means the account manager holds a service ticket.
            return AccountManager.getInstance().hasServiceTicket()
        }

    override fun onEvent(event: BusEvent?) {
        if (event != null) {
            val id = event.id
            // Clears only the in-memory value; VipInfoFetcher removes the stored cache on the same
            // event.
            if (id == ViewIdRegistry.clearMemberEventId) {
                cachedInfo = null
            }
        }
    }
}
