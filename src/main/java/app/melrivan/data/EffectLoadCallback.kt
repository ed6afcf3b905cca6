/*
 * Success carries the parsed CategoryList; errors carry a numeric code and a message.
 */
package app.melrivan.data

import com.bririlin.clouddrive.watch.melrivan.home.model.CategoryList

/** Receives the AI effect categories that CategoryRepository fetched, or the request's error. */
interface EffectLoadCallback {
    fun onSuccess(categoryList: CategoryList)

    fun onError(code: Int, errorMsg: String)
}
