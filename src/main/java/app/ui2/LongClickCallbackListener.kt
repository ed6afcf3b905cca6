/*
 * Runs the optional action with the view's context on a long press.
 */
package app.ui2

import android.content.Context
import android.view.View

class LongClickCallbackListener(
    val action: ((Context) -> Unit)?,
    val view: View
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (action != null) {
            action.invoke(view.context)
        }
        // Returning true consumes the long press even when there is no action.
        return true
    }
}
