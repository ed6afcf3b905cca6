/*
 * Runnable that finishes the given preview activity, skipping the call when it is already
 * finishing or destroyed.
 */
package app.preview

import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity

class FinishRunnable(private val activity: CommonPreviewActivity) : Runnable {
    override fun run() {
        CommonPreviewActivity.DEFAULT_POSITION
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }
}
