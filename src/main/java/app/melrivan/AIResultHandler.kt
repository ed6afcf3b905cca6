/*
 * Opens the result page for a finished AI task no more than once per task id, using a persistent
 * boolean in ConfigCache. Image results are wrapped in a list view model and registered with
 * PreviewCache under a generated key, then the image result page is routed to with that key. Video
 * results route to the cloud video preview with the first result's fid.
 */
package app.melrivan

import android.util.Log
import app.production.TaskListSource
import cache.ConfigCache
import com.bririlin.clouddrive.watch.melrivan.production.model.TaskResult
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListViewModel
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.PreviewCache

object AIResultHandler {
    fun handleAIResult(effectType: String, taskType: String, taskId: String, results: List<TaskResult>) {
        results.toString()

        // 相同的 taskId 不再处理
        if (ConfigCache.getBoolean(taskId, false)) {
            Log.e("AIResultHandler", "handleAIResult，taskId = " + taskId + ", 已处理过")
            return
        }

        // The flag is written before the type and emptiness checks. An unknown task type or an
        // empty result list still uses up the task id, and any later call returns early.
        ConfigCache.putBoolean(taskId, true)

        if ("image" == taskType) {
            if (results.isEmpty()) {
                return
            }

            // The reload starts at once, and its outcome is ignored because the callback does
            // nothing.
            val viewModel = CommonListViewModel(TaskListSource(results), AIResultLoadCallback())
            viewModel.reload()

            // Register preview cache
            val where = "ai_image_" + System.currentTimeMillis() + "_" + (Math.random() * 10000).toInt()
            // The model is registered at position 0, so the preview page receives the first item's
            // index.
            PreviewCache.getInstance().registerModel(where, 0, viewModel)

            val builder = dialog.DialogRouter.RouteBuilder("page_ai_image_result")
            val params = HashMap<String, Any>()
            params.put("type", effectType)
            params.put("source", "ai_production")
            params.put("preview_identifier", where)
            builder.withParams(params)
            builder.start(null)
        } else if ("video" == taskType) {
            if (results.isEmpty()) {
                return
            }

            // Only the first result is used and the rest are ignored.
            val fid = results.get(0).fid
            val builder = dialog.DialogRouter.RouteBuilder("page_cloud_video_preview")
            val params = HashMap<String, Any>()
            params.put("type", effectType)
            params.put("source", "ai_production")
            params.put("fid", fid)
            builder.withParams(params)
            builder.start(null)
        }
    }

    /**
     * Every callback method is empty, so load progress, errors and inserts are all dropped.
     */
    private class AIResultLoadCallback : CommonListViewModel.ListCallback {
        override fun onReloadStart() {
        }

        override fun onSuccess() {
        }

        override fun onEmpty() {
        }

        override fun onError(code: Int, errorMsg: String) {
        }

        override fun onLoadMoreStart() {
        }

        override fun onLoadMoreError(code: Int, errorMsg: String) {
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        }

        override fun onItemRemoved(position: Int) {
        }
    }
}
