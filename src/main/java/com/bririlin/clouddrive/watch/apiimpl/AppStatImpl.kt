/*
 * Adapts the app's StatisticsService interface onto StatsReporter and VideoCommonStatHelper.
 * Constructing an instance registers a CommonStatParams as StatsReporter's common-parameter
 * provider, so later reports draw their shared fields from it. Page reports pass straight through,
 * and video events are logged and then forwarded. Page names are found by a reverse lookup in
 * PageRouteRegistry's activity routes.
 */
package com.bririlin.clouddrive.watch.apiimpl

import app.member.FeatureSwitch
import appenv.ChannelInfo
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.business.video.stat.VideoCommonStatHelper
import com.uc.sdk.ulog.LogFacade
import service.StatisticsService
import app.stat.StatsReporter
import app.utdid.UtdidProvider

class AppStatImpl : StatisticsService {

    /**
     * Each construction calls setCommonParamsProvider again with a fresh CommonStatParams.
     */
    init {
        StatsReporter.setCommonParamsProvider(CommonStatParams())
    }

    override fun statPage(pageName: String, spm: String, extras: Map<String, String>?) {
        StatsReporter.reportPage(pageName, spm, properties = extras)
    }

    override fun statVideoEvent(pageName: String, fromMap: Map<String, String>?) {
        LogFacade.info("AppStatActionImpl", "videoStat statApollo properties=$fromMap")
        VideoCommonStatHelper.getInstance().reportCommonStat(fromMap, 0)
    }

    override fun getSpm(context: Any): String? {
        return null
    }

    override fun onPageExposure(pageName: String, spm: String, map: Map<String, String>?) {}

    override fun findPageName(context: Any): String? {
        // Scans every route on each call and returns the key of the first entry whose value equals
        // context, or null when no entry matches.
        return PageRouteRegistry.activityRoutes.entries.find { it.value == context }?.key
    }

    class CommonStatParams : StatsReporter.CommonParamsProvider {
        override fun buildCommonParams(): HashMap<String, String> {
            val map = HashMap<String, String>()
            // Member info is fetched only while logged in, so vip_type is empty for guests. Every
            // nullable source below falls back to an empty string, so the returned map never holds
            // a null value, and each call builds a new map.
            val memberInfo = if (FeatureSwitch.isLoggedIn) FeatureSwitch.getMemberInfo(false) else null
            map["vip_type"] = memberInfo?.vipType ?: ""
            map["uid"] = FeatureSwitch.getUserId() ?: ""
            map["ucuid"] = AccountManager.getInstance().uid ?: ""
            map["ev_ct"] = "quark_watch"
            map["prd"] = "watch_drive"
            map["qk_utdid"] = UtdidProvider.getUtdid() ?: ""
            map["ch_if"] = ChannelInfo.getChannel()
            map["bidf"] = ""
            map["qk_mac"] = ""
            map["channel_group"] = ChannelInfo.getChannelBw()
            map["app_version"] = "1.1.0.5"
            map["sub_version"] = "release"
            map["prd"] = "watch_drive"
            map["fr"] = "andorid"
            map["bid"] = "35937"
            return map
        }
    }
}
