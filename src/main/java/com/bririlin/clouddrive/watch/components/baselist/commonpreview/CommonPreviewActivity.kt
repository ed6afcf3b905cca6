/*
 * Base screen that pages through a shared list of file items with a ViewPager2. It reads the list
 * from PreviewCache under an identifier passed in the intent. onCreate registers the activity as
 * the cache's load-more listener and subscribes to the event bus. The page callback records each
 * selected position and asks the cache to prefetch when the user nears the end. Appended ranges
 * from the list model become adapter insert notifications posted to the pager. onDestroy detaches
 * the listener, drops the cache entry and unsubscribes. Subclasses supply the fragments, the data
 * refresh and the page-selection handling.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonpreview

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import app.preview.FinishRunnable
import app.preview.PreviewPagerAdapter
import res.R
import app.ids.ViewIdRegistry
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListViewModel
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.modular.BaseActivity
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber

abstract class CommonPreviewActivity() : BaseActivity(), CommonListViewModel.LoadMoreListener,
    View.OnLongClickListener, EventSubscriber {

    companion object {
        /**
         * Used when the intent carries no "position" extra.
         */
        const val DEFAULT_POSITION = 0;
    }


    private lateinit var vpPreview: ViewPager2
    private lateinit var previewPagerAdapter: PreviewPagerAdapter


    /**
     * Besides building the view, this assigns vpPreview and maskLayerFixed, which must be set
     * before onCreate touches the pager. The !! calls throw if the layout lacks either id.
     */
    override fun createContentView(): View {
        val frameLayout = layoutInflater.inflate(R.layout.activity_album_preview, null)
        vpPreview = frameLayout.findViewById<ViewPager2>(R.id.vp_preview)!!
        maskLayerFixed = frameLayout.findViewById<FrameLayout>(R.id.mask_layer_fixed)!!
        return frameLayout
    }

    /** 子类必须实现：创建对应类型的预览 Fragment */
    abstract fun createFragment(position: Int): Fragment

    protected var identifier: String? = null
        private set

    /** 公共遮罩层 */
    protected lateinit var maskLayerFixed: FrameLayout

    val previewCount: Int
        get() {
            // Returns 0 when no identifier came in the intent or the cache has no model for it.
            return identifier?.let { PreviewCache.getInstance().getItems(it).size } ?: 0
        }

    val currentPosition: Int
        get() = vpPreview.currentItem

    val previewItems: List<FileListItem<out UNetBaseBean>>
        get() {
            return identifier?.let { PreviewCache.getInstance().getItems(it) } ?: emptyList()
        }

    /** 获取当前预览位置的 item */
    val currentPreviewItem: FileListItem<out UNetBaseBean>?
        get() {
            val key = identifier ?: return null
            val items = PreviewCache.getInstance().getItems(key)
            // Null when the identifier is missing or the pager index is past the list, e.g. right
            // after an item was removed.
            return items.getOrNull(vpPreview.currentItem)
        }

    override fun initData() {
        refreshData()
    }

    protected abstract fun refreshData()

    /** 页面选中变化时的回调，子类实现 */
    protected abstract fun onPageSelected(position: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        // From here on vpPreview must already be assigned by createContentView.
        super.onCreate(savedInstanceState)
        // When the extra is absent, every cache call below is skipped and the pager shows an empty
        // list.
        identifier = intent.getStringExtra("preview_identifier")
        val position = intent.getIntExtra("position", DEFAULT_POSITION)


        identifier?.let {
            PreviewCache.getInstance().setCurrentPosition(it, position)
            // Registering also sets the listener on the cached model if one is present, so
            // appended pages reach onLoadMoreComplete.
            PreviewCache.getInstance().registerListener(it, this)
        }

        previewPagerAdapter = PreviewPagerAdapter(this)
        vpPreview.adapter = previewPagerAdapter
        // Jumps to the start page without a scroll animation. This happens before the page
        // callback is registered below, so the jump triggers no prefetch or subclass callback.
        vpPreview.setCurrentItem(position, false)
        vpPreview.registerOnPageChangeCallback(PageChangeCallback(this))

        // Subscribes under the same id that onEvent matches for item removal.
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.uniqueId10);
    }


    /**
     * pageSelected tells apart a scroll that settled on a new page from one that settled back on
     * the same page. ViewPager2 state 1 is dragging and 0 is idle. Dragging on the last page
     * without leaving it goes 1 then 0 with pageSelected false, so the last-item toast shows. If
     * the page changed, onPageSelected sets the flag first, and the idle state shows no toast.
     */
    class PageChangeCallback(private val activity: CommonPreviewActivity) : ViewPager2.OnPageChangeCallback() {

        var pageSelected = false

        override fun onPageScrollStateChanged(state: Int) {
            if (pageSelected && state == 1) {
                pageSelected = false
            }
            if (state == 0 && !pageSelected) {
                activity.identifier?.let {
                    PreviewCache.getInstance().showLastItemToast(it, activity.currentPosition)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            pageSelected = true

            activity.identifier?.let {
                PreviewCache.getInstance().setCurrentPosition(it, position)
                // Near the end of the list this makes the model load the next page. The insert
                // then comes back through onLoadMoreComplete.
                PreviewCache.getInstance().prefetchNextPage(it, position)
            }
            activity.onPageSelected(position)
        }
    }

    override fun onLoadMoreComplete(start: Int, count: Int) {
        if (isFinishing || isDestroyed) return
        // Posting defers the adapter update to the UI thread's queue instead of running it inside
        // the model's callback.
        vpPreview.post { notifyInserted(this, start, count) }
    }


    private fun notifyInserted(activity: CommonPreviewActivity, start: Int, count: Int) {
        // The activity may have finished between posting and running, so the check is repeated.
        // Adapter exceptions are logged rather than rethrown.
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            previewPagerAdapter.notifyItemRangeInserted(start, count)
        } catch (e: Exception) {
            Log.e(activity.getLogTag(), "onLoadMoreComplete error", e)
        }

    }

    override fun onDestroy() {
        Glide.get(this).clearMemory()
        identifier?.let {
            // The listener is cleared before the entry is removed, so the model stops holding a
            // reference to this activity.
            PreviewCache.getInstance().registerListener(it, null)
            PreviewCache.getInstance().unregister(it)
        }
        EventBus.getInstance().unregister(this);
        super.onDestroy()
    }


    override fun onEvent(event: BusEvent?) {
        if (event == null) return
        when (event.id) {
            ViewIdRegistry.INSTANCE.uniqueId10 -> {
                // The event's obj is expected to be the fid. Only a non-empty String is acted on.
                val fid = event.obj
                if (fid is String && fid.length > 0) {
                    identifier?.let { id ->
                        PreviewCache.getInstance().removeItem(id, fid)
                        // After removing the item from the shared model, FinishRunnable is
                        // scheduled with this activity 100 ms later.
                        vpPreview.postDelayed(FinishRunnable(this), 100)
                    }
                }
            }
        }
    }
}
