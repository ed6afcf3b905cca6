/*
 * Implementations supply the abstract page and event calls, and the default methods only route to
 * them. Overriding statPage or onPageExposure therefore also changes onPageStart and onPageEnd,
 * unless those are overridden too.
 */
package service

/**
 * Page and event statistics of the app's screens.
 */
interface StatisticsService {
    fun statPage(pageName: String, spm: String, extras: Map<String, String>?)

    fun statVideoEvent(pageName: String, fromMap: Map<String, String>?)

    fun getSpm(context: Any): String?

    fun onPageExposure(pageName: String, spm: String, map: Map<String, String>?)

    /** The route name of a page class, or null. */
    fun findPageName(context: Any): String?

    fun getPageName(page: Class<*>): String? = findPageName(page)

    /**
     * Gives whatever getSpm returns for the class, not a separate title.
     */
    fun getPageTitle(page: Class<*>): String? = getSpm(page)

    fun onPageStart(pageName: String, spm: String, params: Map<String, String>?) = statPage(pageName, spm, params)

    fun onPageEnd(pageName: String, spm: String, params: Map<String, String>?) = onPageExposure(pageName, spm, params)
}
