/*
 * Click listener that drops repeated clicks arriving within a set interval and otherwise runs an
 * optional action with the view's context.
 */
package app.ui2

import android.content.Context
import android.view.View
import res.R

class DebouncedClickListener(
    val intervalMillis: Long?,
    val view: View,
    val action: ((Context) -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val interval = intervalMillis
        // The last accepted click time is kept in the view's tag, so it persists across listener
        // instances. For example, with interval 500 and an accepted click at 1000, a click at 1300
        // is dropped, and a click at 1600 runs and stores 1600.
        val tag = view.getTag(R.id.click_id)

        // A null or non-positive interval turns debouncing off, and the tag is never written.
        if (interval != null && interval > 0) {
            if (tag is Long) {
                if (now - tag < interval) {
                    return
                }
            }
            view.setTag(R.id.click_id, now)
        }

        if (action != null) {
            action.invoke(view.context)
        }
    }
}
