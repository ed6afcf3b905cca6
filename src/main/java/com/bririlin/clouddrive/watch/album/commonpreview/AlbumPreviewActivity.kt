/*
 * Previews album items in a pager and places a fixed action bar over image items. onCreate reads
 * the category, choose_image and static_effect extras and reports a page exposure. refreshData
 * relies on those flags, so it builds the intended layer only after onCreate has run. In choose
 * mode the bar offers cancel, which closes the screen, and confirm, which opens the AI production
 * page and posts the chosen file id on the event bus. Otherwise a config switch decides whether
 * the AI effect buttons appear, and every page is an ImagePreviewFragment whose load callback
 * opens a delete/download dialog.
 */
package com.bririlin.clouddrive.watch.album.commonpreview

import app.album.preview.AiPictureClickListener
import app.album.preview.AiVideoClickListener
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity
import config.ConfigStore
import app.ui.binding.ImageOperationLayerBinding
import app.ui.binding.ImageOperationLayerSelectBinding
import com.bririlin.clouddrive.watch.components.baselist.commonlist.fid
import dialog.DialogRouter
import event.center.EventBus
import app.ids.ViewIdRegistry
import app.preview.ImagePreviewFragment
import app.preview.ListLoadCallback
import app.stat.StatsReporter

class AlbumPreviewActivity : CommonPreviewActivity() {
    /**
     * True only when the category extra equals video; video items never get an action layer.
     */
    private var isVideoCategory: Boolean = false

    private var chooseImage: Boolean = false

    /**
     * Chooses the picture or the video variant of the stats names in refreshData and
     * reportButtonClick.
     */
    private var staticEffect: Boolean = true

    /**
     * A page change triggers no work here.
     */
    override fun onPageSelected(position: Int) {
    }

    // Adds the bottom action layer for images: cancel/confirm when choosing, AI effect buttons otherwise.
    override fun refreshData() {
        var layoutParams: FrameLayout.LayoutParams? = null
        if (chooseImage) {
            // The layer is cleared even for video items, so a video preview in choose mode ends
            // with an empty layer.
            maskLayerFixed.removeAllViews()
            if (!isVideoCategory) {
                val selectBinding = ImageOperationLayerSelectBinding.inflate(layoutInflater)
                val layerView = selectBinding.rootView
                // Reuses FrameLayout params if the inflated root already has them; otherwise it
                // uses MATCH_PARENT width and WRAP_CONTENT height (-1, -2).
                val tempLayoutParams =
                    if (layerView.layoutParams is FrameLayout.LayoutParams) layerView.layoutParams as FrameLayout.LayoutParams else null
                layoutParams =
                    tempLayoutParams ?: FrameLayout.LayoutParams(-1, -2)
                // 80 is Gravity.BOTTOM, which pins the bar to the bottom edge.
                layoutParams.gravity = 80
                layerView.layoutParams = layoutParams
                maskLayerFixed.addView(layerView)
                selectBinding.cancelButton.setOnClickListener {
                    reportButtonClick("cancel")
                    finish()
                }
                selectBinding.okButton.setOnClickListener {
                    reportButtonClick("confirm")
                    val builder = DialogRouter.RouteBuilder("page_ai_production")
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                    builder.withFlags(603979776)
                    builder.start(null)
                    // Posted after the page is started; the payload is the fid of the item on
                    // screen, or null when there is none.
                    EventBus.getInstance().postWithObject(ViewIdRegistry.imageChosenEventId, currentPreviewItem?.fid)
                }
                // The exposure is reported each time this branch builds the select layer.
                StatsReporter.reportExposure(
                    if (staticEffect) "xtc_ai_picture_confirm" else "xtc_ai_video_confirm",
                    pageName = if (staticEffect) "xtc_ai_picture" else "xtc_ai_video",
                    blockName = "confirm"
                )
            }
        } else if (1 == ConfigStore.getInt("cd_need_ai_production_home", 1)) {
            // Reached only outside choose mode when cd_need_ai_production_home is 1, which is also
            // its default; any other value leaves the layer untouched.
            maskLayerFixed.removeAllViews()
            if (!isVideoCategory) {
                val operationBinding = ImageOperationLayerBinding.inflate(layoutInflater)
                val layerView2 = operationBinding.rootView
                val tempLayoutParams2 =
                    if (layerView2.layoutParams is FrameLayout.LayoutParams) layerView2.layoutParams as FrameLayout.LayoutParams else null
                val layoutParams2 =
                    tempLayoutParams2 ?: FrameLayout.LayoutParams(-1, -2)
                layoutParams2.gravity = 80
                layerView2.layoutParams = layoutParams2
                maskLayerFixed.addView(layerView2)
                // Each button gets its own listener, built with this activity.
                operationBinding.pictureEffectButton.setOnClickListener(AiPictureClickListener(this))
                operationBinding.dynamicEffectButton.setOnClickListener(AiVideoClickListener(this))
            }
        }
    }

    public override fun onLongClick(view: View): Boolean {
        // Returning true marks the long press as handled, and no other action follows.
        return true
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = ImagePreviewFragment.newInstance(position)
        // onItemsLoaded opens the delete/download dialog with the item's fid and size. A null item
        // shows nothing, and refreshes are ignored.
        fragment.setProcessListener(object : ListLoadCallback {
            override fun onItemsLoaded(item: FileListItem<out UNetBaseBean>?) {
                if (item != null) {
                    val params = HashMap<String, Any?>()
                    params["fid"] = item.fid
                    params["size"] = item.size
                    params["type"] = "image"
                    params["source"] = "cloud_album"
                    DialogRouter.showDialog(
                        this@AlbumPreviewActivity,
                        "dialog_app_module_delete_download",
                        params
                    )
                }
            }

            override fun onItemsRefreshed(item: FileListItem<out UNetBaseBean>?) {
            }
        })
        return fragment
    }

    private fun reportButtonClick(buttonName: String?) {
        // Example: with staticEffect false and buttonName cancel, this reports event
        // xtc_ai_video_confirm on page xtc_ai_video, block confirm, with btn_name=cancel. These
        // are the same names refreshData uses for its exposure.
        val eventName = if (staticEffect) "xtc_ai_picture_confirm" else "xtc_ai_video_confirm"
        val pageName = if (staticEffect) "xtc_ai_picture" else "xtc_ai_video"
        val params = HashMap<String, Any?>()
        params["btn_name"] = buttonName
        StatsReporter.reportClick(
            eventName,
            pageName = pageName,
            blockName = "confirm",
            params = params
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any category other than video, including a missing extra, counts as images.
        this.isVideoCategory = "video" == intent.getStringExtra("category")
        this.chooseImage = intent.getBooleanExtra("choose_image", false)
        this.staticEffect = intent.getBooleanExtra("static_effect", true)
        // Reported once per onCreate, whatever the category.
        StatsReporter.reportExposure(
            "xtc_picture_large",
            pageName = "xtc_picture",
            blockName = "large"
        )
    }

    companion object {
        /**
         * JvmField exposes the value to Java as a plain static field with no getter.
         */
        @JvmField
        val INITIAL_VALUE: Int = 0
    }
}
