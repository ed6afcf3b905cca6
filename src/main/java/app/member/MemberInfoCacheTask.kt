/*
 * Writes one MemberInfo to the local cache as JSON, together with the current time. FeatureSwitch
 * reads this pair back and treats it as fresh for 30 minutes.
 */
package app.member

import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo
import cache.ConfigCache
import org.json.JSONObject

class MemberInfoCacheTask(val memberInfo: MemberInfo) : Runnable {
    override fun run() {
        try {
            val member =  memberInfo
            val json = JSONObject()
            // These keys must match the ones FeatureSwitch parses, or its reads fail and fall back
            // to a server fetch.
            json.put("vipType", member.vipType)
            json.put("expiresIn", member.expiresIn)
            json.put("used", member.used)
            json.put("capacity", member.capacity)
            json.put("userId", member.userId)
            ConfigCache.putString("member_info_cache", json.toString())
            // Failures are swallowed, which leaves any earlier cache in place.
            ConfigCache.putLong("member_info_cache_time", System.currentTimeMillis())
        } catch (e: Exception) {
        }
    }
}
