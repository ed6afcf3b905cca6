/*
 * Every report method funnels into send, which merges the parameters and calls
 * AnalyticsBridge.trackCustomEvent; only reportPage calls trackPage instead. The methods differ in
 * event id, in which argument becomes the page and in how the spm is picked. Parameter maps pass
 * through toParams, so the provider's common parameters come first and the caller's values
 * override them.
 */
package app.stat

/**
 * The UI's analytics calls: clicks (event 2101), exposures (2201) and custom events (19999) go to
 * [AnalyticsBridge] with the common parameters, the caller's parameters and the spm built from the
 * page and block names; pages go out as page hits.
 */
object StatsReporter {

    private const val CLICK = 2101
    private const val EXPOSURE = 2201
    private const val CUSTOM = 19999

    interface CommonParamsProvider {
        fun buildCommonParams(): HashMap<String, String>
    }

    /**
     * Volatile, so a provider set on one thread is used by reports from others; while it is null,
     * no common parameters are added.
     */
    @Volatile
    private var commonParamsProvider: CommonParamsProvider? = null

    @JvmStatic
    fun setCommonParamsProvider(provider: CommonParamsProvider) {
        commonParamsProvider = provider
    }

    /** The common parameters with the given ones over them, as text. */
    @JvmStatic
    fun toParams(params: Map<String, *>?): HashMap<String, String> {
        // For example, common {a=1, b=2} with params {b=3, c=null} gives {a=1, b=3}. Caller values
        // override, null values are dropped and the rest go through toString. A new map is
        // returned on each call.
        val map = HashMap<String, String>()
        commonParamsProvider?.buildCommonParams()?.let { map.putAll(it) }
        params?.forEach { (k, v) -> if (v != null) map[k] = v.toString() }
        return map
    }

    /**
     * Same result as toParams, typed for callers holding String maps.
     */
    @JvmStatic
    fun addCommonParams(params: Map<String, String>?): MutableMap<String, String> = toParams(params)

    /**
     * Drops null and empty parts, joins the rest with dots and returns null when none remain.
     * ("home", null, "btn") gives "home.btn"; (null, "") gives null.
     */
    private fun spm(vararg parts: String?): String? =
        parts.filter { !it.isNullOrEmpty() }.joinToString(".").ifEmpty { null }

    /**
     * The order sets precedence: caller params first, then spm over any "spm" they held, then the
     * extras. An extra with a null value is skipped and keeps the earlier value. A null page is
     * sent as "".
     */
    private fun send(
        eventId: Int, event: String, page: String?, spm: String?, params: Map<String, *>?,
        vararg extra: Pair<String, String?>
    ) {
        val props = toParams(params)
        spm?.let { props["spm"] = it }
        extra.forEach { (k, v) -> if (v != null) props[k] = v }
        AnalyticsBridge.trackCustomEvent(page ?: "", eventId, event, "", "", "", props)
    }

    /**
     * Sends a click with up to three args as arg1 to arg3; the spm is page.action.
     */
    fun report(
        event: String, arg1: String? = null, arg2: String? = null, arg3: String? = null,
        page: String? = null, action: String? = null, params: Map<String, *>? = null
    ) = send(CLICK, event, page, spm(page, action), params, "arg1" to arg1, "arg2" to arg2, "arg3" to arg3)

    fun statClick(event: String, page: String? = null, action: String? = null) =
        send(CLICK, event, page, spm(page, action), null)

    fun track(event: String, page: String? = null, action: String? = null) =
        send(EXPOSURE, event, page, spm(page, action), null)

    /**
     * The page is pageName, else spmB, else spmC. The spm is spmB.spmC.spmD when any of them is
     * set, else pageName joined with the first non-null of blockName, pageSpm and actionName. For
     * example, pageName "home" with blockName "card" gives page "home" and spm "home.card". An
     * empty blockName still wins over pageSpm, because ?: skips only null, and the spm is then
     * just "home". A non-null params replaces properties entirely.
     */
    fun reportClick(
        eventName: String, pageName: String? = null, blockName: String? = null,
        pageSpm: String? = null, actionName: String? = null, spmB: String? = null,
        spmC: String? = null, spmD: String? = null, params: Map<String, *>? = null,
        properties: Map<String, *>? = null, target: String? = null, mt: String? = null
    ) = send(
        CLICK, eventName, pageName ?: spmB ?: spmC,
        spm(spmB, spmC, spmD) ?: spm(pageName, blockName ?: pageSpm ?: actionName),
        params ?: properties, "target" to target, "mt" to mt
    )

    /**
     * Same rules as reportClick, without spmD, an action name or parameters: the spm is spmB.spmC,
     * else pageName with blockName or pageSpm.
     */
    fun reportExposure(
        eventName: String, pageName: String? = null, blockName: String? = null,
        pageSpm: String? = null, spmB: String? = null, spmC: String? = null
    ) = send(
        EXPOSURE, eventName, pageName ?: spmB,
        spm(spmB, spmC) ?: spm(pageName, blockName ?: pageSpm), null
    )

    /**
     * The page falls back to spmB, then entrance. Without spmB or spmC, the spm is the page (or
     * entrance) joined with the first non-null of action, cardName and opType.
     */
    fun reportEvent(
        event: String, arg1: String? = null, arg2: String? = null, arg3: String? = null,
        page: String? = null, action: String? = null, params: Map<String, *>? = null,
        cardName: String? = null, spmB: String? = null, spmC: String? = null,
        properties: Map<String, *>? = null, target: String? = null, mt: String? = null,
        entrance: String? = null, opType: String? = null
    ) = send(
        CUSTOM, event, page ?: spmB ?: entrance,
        spm(spmB, spmC) ?: spm(page ?: entrance, action ?: cardName ?: opType),
        params ?: properties, "arg1" to arg1, "arg2" to arg2, "arg3" to arg3,
        "target" to target, "mt" to mt
    )

    /**
     * No fallbacks: the page and spm come only from pageName and actionName.
     */
    fun reportEvent(eventName: String, pageName: String?, actionName: String?, params: Map<String, *>?) =
        send(CUSTOM, eventName, pageName, spm(pageName, actionName), params)

    /**
     * This method and the three below send a custom event with no page and no spm, so they differ
     * only in their parameter names.
     */
    fun reportCustom(eventName: String, params: Map<String, *>?) = send(CUSTOM, eventName, null, null, params)

    fun trackEvent(event: String, params: Map<String, *>? = null) = send(CUSTOM, event, null, null, params)

    fun xtcReportEvent(event: String, params: Map<String, *>? = null) = send(CUSTOM, event, null, null, params)

    fun reportStat(trackId: String, extValue: Map<String, *>? = null) = send(CUSTOM, trackId, null, null, extValue)

    /**
     * Sent as a click; the tab name is both the page and the first spm part.
     */
    fun reportAction(eventId: String, actionTabNameValue: String?, actionKey: String?, extValue: Map<String, *>?) =
        send(CLICK, eventId, actionTabNameValue, spm(actionTabNameValue, actionKey), extValue)

    /**
     * An exposure whose page is the module id and whose spm is module.btn; reportAiClick sends the
     * same as a click with params.
     */
    fun reportAi(expo_event: String, module_id: String?, btn_id: String?) =
        send(EXPOSURE, expo_event, module_id, spm(module_id, btn_id), null)

    fun reportAiClick(clk_event: String, module_id: String?, btn_id: String?, params: Map<String, *>? = null) =
        send(CLICK, clk_event, module_id, spm(module_id, btn_id), params)

    /**
     * An exposure with no page or spm.
     */
    fun reportPermission(expo_event: String, params: Map<String, *>? = null) =
        send(EXPOSURE, expo_event, null, null, params)

    /**
     * reportStencil sends a click and reportStencilPrepare an exposure, both with spm page.block.
     */
    fun reportStencil(event: String, pageName: String?, block: String?, params: Map<String, *>? = null) =
        send(CLICK, event, pageName, spm(pageName, block), params)

    fun reportStencilPrepare(event: String, pageName: String?, block: String?, params: Map<String, *>? = null) =
        send(EXPOSURE, event, pageName, spm(pageName, block), params)

    /**
     * Page hits skip send: there are no extras, and properties get the common parameters, with spm
     * set over them when given.
     */
    fun reportPage(pageName: String, spm: String?, properties: Map<String, String>? = null) {
        val props = toParams(properties)
        spm?.let { props["spm"] = it }
        AnalyticsBridge.trackPage(pageName, props)
    }
}
