/*
 * Process-wide singleton that maps a preview identifier to a CommonListViewModel and a load-more
 * listener, so a preview screen can reach a list model by key. The model is put in with
 * registerModel. After that, lookups, prefetches, removals and the last-item toast all go through
 * the entry's model. unregister drops the entry. getInstance uses double-checked locking on a
 * volatile field, while the map itself is a plain HashMap.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonpreview

import android.widget.Toast
import app.ui.toast.ToastUtils
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListViewModel
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion

class PreviewCache private constructor() {

    /**
     * An entry can hold only a model or only a listener, because each registration method creates
     * the entry if it is absent.
     */
    class PreviewEntry(
        var model: CommonListViewModel? = null,
        var listener: CommonListViewModel.LoadMoreListener? = null
    )

    private val entries = HashMap<String, PreviewEntry>()

    companion object {
        @Volatile
        private var instance: PreviewCache? = null

        fun getInstance(): PreviewCache =
            instance ?: synchronized(this) {
                instance ?: PreviewCache().also { instance = it }
            }
    }

    fun registerModel(identifier: String, position: Int, model: CommonListViewModel?) {
        entries.getOrPut(identifier) { PreviewEntry() }.model = model
    }

    fun setCurrentPosition(identifier: String, position: Int) {
        entries.getOrPut(identifier) { PreviewEntry() }
    }

    fun registerListener(identifier: String, listener: CommonListViewModel.LoadMoreListener?) {
        val entry = entries.getOrPut(identifier) { PreviewEntry() }
        entry.listener = listener
        // Passing null clears the listener both in the entry and on the model.
        entry.model?.loadMoreListener = listener
    }

    fun removeItem(identifier: String, fid: String) {
        // Does nothing when the identifier has no entry or the entry has no model.
        entries[identifier]?.model?.removeItem(fid)
    }

    fun unregister(identifier: String) {
        entries.remove(identifier)
    }

    fun prefetchNextPage(identifier: String, position: Int) {
        val model = entries[identifier]?.model ?: return
        val items = model.itemList
        // 距离末尾不足三项时预加载下一页
        if (position >= items.size - 3) {
            model.loadMore()
        }
    }

    fun getItems(identifier: String): List<FileListItem<out UNetBaseBean>> {
        return entries[identifier]?.model?.itemList ?: emptyList()
    }

    fun showLastItemToast(identifier: String, position: Int) {
        val model = entries[identifier]?.model ?: return
        // Shows only when no pages remain and the position is the last index. For example, with 12
        // items and hasMore false it shows at position 11.
        if (!model.hasMore && position == model.itemList.size - 1) {
            ToastUtils.showToast(LifeRouterPotion.appContext, "已经是最后一张", Toast.LENGTH_SHORT);
        }
    }
}
