/*
 * Load outcome callbacks: success carries no data, failure a code and a message.
 */
package app.melrivan.home

import app.mvp.MvpView

/** The AI effect home screen as its presenter sees it. */
interface EffectHomeView : MvpView {
    fun onCategoriesLoaded()

    fun onFetchCategoryFail(code: Int, errorMsg: String)
}
