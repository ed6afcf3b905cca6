/*
 * Enlarges a view's touchable area by the given margins by installing a touch delegate on its
 * parent.
 */
package app.ui2

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

class ExpandTouchAreaRunnable(
    private val view: View,
    private val extraTop: Int,
    private val extraBottom: Int,
    private val extraLeft: Int,
    private val extraRight: Int
) : Runnable {
    override fun run() {
        val parent = view.parent
        // The hit rect is in the parent's coordinates and reflects the current layout, so this
        // should run after layout.
        if (parent !is View) return
        val rect = Rect()
        view.getHitRect(rect)
        rect.top -= extraTop
        rect.bottom += extraBottom
        rect.left -= extraLeft
        rect.right += extraRight
        // This replaces any delegate the parent already had.
        parent.touchDelegate = TouchDelegate(rect, view)
    }
}
