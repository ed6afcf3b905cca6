/*
 * Handles the AI picture action in album preview: records a click stat, then shows a short network
 * toast when offline, or otherwise opens the page_ai_image route with type static_image and the
 * fid of the current preview item.
 */
package app.album.preview

import android.view.View
import android.widget.Toast
import com.bririlin.clouddrive.watch.album.commonpreview.AlbumPreviewActivity
import com.bririlin.clouddrive.watch.components.baselist.commonlist.fid
import dialog.DialogRouter
import env.NetworkState
import app.stat.StatsReporter

class AiPictureClickListener(private val activity: AlbumPreviewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        StatsReporter.statClick("xtc_picture_ai_picture", page = "xtc_picture", action = "ai_picture")
        if (!NetworkState.isConnected()) {
            Toast.makeText(activity, "网络异常", 0).show()
        } else {
            // With no current preview item, the click only records the stat.
            val previewItem = activity.currentPreviewItem ?: return
            DialogRouter.RouteBuilder("page_ai_image").apply {
                withParams(
                    mapOf(
                        "type" to "static_image"
                    )
                )
                withParams(mapOf("fid" to previewItem.fid))
            }.start(activity)
        }
    }
}
