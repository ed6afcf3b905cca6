/*
 * Shows AI-produced image results in a swipeable preview, with a bottom overlay holding download
 * and "again" buttons. refreshData builds that overlay and wires its buttons. onPageSelected then
 * keeps the page counter and the current result's fid and size up to date, and handleDownloadClick
 * reads those when it opens the download dialog. Page swipes and button taps are sent as click
 * stats through reportButtonClick.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.preview.ImagePreviewFragment
import app.stat.StatsReporter
import com.bririlin.clouddrive.watch.melrivan.production.model.TaskResult
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity
import dialog.DialogRouter
import databinding.ResultPageBinding
import com.bririlin.clouddrive.watch.components.baselist.commonlist.bean

/**
 * AI 效果化制作结果页
 */
class AIImageResultActivity : CommonPreviewActivity() {

    /**
     * Stays null until refreshData runs, so onPageSelected reaches it only through safe calls.
     */
    private var binding: ResultPageBinding? = null

    // 当前预览的文件ID（用于下载）
    private var fileId: String? = null
    /**
     * Set together with fileId from the selected page's TaskResult; a page whose bean is not a
     * TaskResult leaves the previous page's values in place.
     */
    private var fileSize: Long = 0L
    private var source: String? = ""
    /**
     * Starts at 0 and is compared with each newly selected position to tell the swipe direction.
     */
    private var lastPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        intent.getStringExtra("type")
    }

    private fun handleDownloadClick(view: View) {
        // Nothing happens, and nothing is reported, until a TaskResult page with a non-empty fid
        // has been selected.
        fileId?.takeIf { it.isNotEmpty() }?.let { fid ->
            DialogRouter.showDialog(this, "dialog_app_module_download", HashMap<String, Any>().also {
                it["fid"] = fid
                it["size"] = fileSize
                it["type"] = "image"
                it["source"] = "ai"
            })
            reportButtonClick("download")
        }
    }

    private fun handleAgainClick(view: View) {
        // Only a launch with source "ai_production" closes the screen; any other source ignores
        // the tap without reporting it.
        if (source != "ai_production")
            return
        reportButtonClick("again")
        finish()
    }

    override fun onLongClick(view: View): Boolean {
        return true
    }

    override fun initData() {
        super.initData();
        showToast("制作完成，前往云相册文件-照片查看")
        StatsReporter.reportExposure("xtc_ai_picture_finish", pageName = "xtc_ai_picture", pageSpm = "finish")
    }

    override fun createFragment(position: Int): Fragment {
        return ImagePreviewFragment.newInstance(position)
    }

    override fun onPageSelected(position: Int) {
        // Position 0 of 3 previews shows "1/3".
        binding?.pageIndicator?.text = (position + 1).toString() + "/" + previewCount

        val item = currentPreviewItem
        if (item != null && item.bean is TaskResult) {
            val bean = item.bean as TaskResult

            fileId = bean.fid
            fileSize = bean.size
        }

        // Moving from 2 to 3 reports "left", moving from 3 to 2 reports "right", and the same
        // position reports nothing.
        if (position > lastPosition) {
            reportButtonClick("left")
        } else if (position < lastPosition)
            reportButtonClick("right")
        lastPosition = position


    }

    override fun refreshData() {
        // Clears the previous overlay so repeated refreshes do not stack copies; binding is
        // replaced each time.
        maskLayerFixed.removeAllViews()

        binding = ResultPageBinding.inflate(getLayoutInflater())

        val contentView = binding!!.getRoot()
        // -1 is MATCH_PARENT for both width and height.
        val params = FrameLayout.LayoutParams(-1, -1)
        params.gravity = Gravity.BOTTOM
        contentView.setLayoutParams(params)
        maskLayerFixed.addView(contentView)

        binding!!.downloadButton.setOnClickListener(View.OnClickListener { view: View ->
            this@AIImageResultActivity.handleDownloadClick(view)
        })
        binding!!.againButton.setOnClickListener(View.OnClickListener { view: View ->
            this@AIImageResultActivity.handleAgainClick(view)
        })
    }

    private fun reportButtonClick(str: String) {
        val obj = HashMap<String, Any>()
        obj["btn_name"] = str
        StatsReporter.reportClick("xtc_ai_picture_finish", pageName = "xtc_ai_picture", pageSpm = "finish", params = obj)
    }
}
