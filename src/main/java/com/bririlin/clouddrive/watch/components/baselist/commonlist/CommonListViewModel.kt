/*
 * Holds a paged list of file items, loads it through a CommonListLoader and reports every change
 * to a ListCallback. reload() clears the list and requests page 1. It moves state from LOADING to
 * EMPTY, SUCCESS or ERROR. loadMore() requests the page after the last one appended and adds it to
 * the end. The items, the page counter, hasMore and loadingMore are shared by both paths. An
 * optional LoadMoreListener hears about each appended range right after the callback does.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist

import android.util.Log
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.ListState

class CommonListViewModel
    (
    private val repository: CommonListLoader,
    private val callback: ListCallback
    ) {

    // Indices passed to these methods are positions in itemList at the moment of the call, so a
    // list adapter can mirror them directly.
    interface ListCallback {
        fun onReloadStart()
        fun onSuccess()
        fun onEmpty()
        fun onError(errorCode: Int, errorMsg: String)
        fun onItemRangeInserted(start: Int, count: Int)
        fun onItemRemoved(index: Int)
        fun onLoadMoreStart()
        fun onLoadMoreError(errorCode: Int, errorMsg: String)
    }

    /** 外部监听器（如预览页），通过 PreviewCache 间接注册 */
    interface LoadMoreListener {
        fun onLoadMoreComplete(start: Int, count: Int)
    }

    // This is the single backing list. itemList hands out this same object typed as a read-only
    // List, so readers see later appends and removals without re-fetching.
    private val items = mutableListOf<FileListItem<out UNetBaseBean>>()

    // Set before a load-more request and cleared in both of its callbacks, so at most one
    // load-more is in flight at a time.
    var loadingMore = false
    var state = ListState.SUCCESS
    var hasMore = true

    // Number of the last page appended. reload() resets it to 1, and each non-empty load-more
    // raises it by one.
    private var page = 1

    var loadMoreListener: LoadMoreListener? = null

    val itemList: List<FileListItem<out UNetBaseBean>>
        get() = items


    fun loadMore() {
        // Load-more only extends an existing first page. It returns with no callback when no pages
        // remain, a request is running or the list is empty.
        if (!hasMore || loadingMore || items.isEmpty()) return

        loadingMore = true
        callback.onLoadMoreStart()
        repository.refreshPage(page + 1, object : CommonListLoader.LoadCallback {
            override fun onLoaded(data: List<FileListItem<out UNetBaseBean>>, hasMore: Boolean) {
                loadingMore = false
                this@CommonListViewModel.hasMore = hasMore
                // An empty page still updates hasMore but leaves page and items unchanged and
                // notifies no one.
                if (data.isEmpty()) {
                    return
                }

                // start must be read before addItems. For example, with 20 items and 10 new ones,
                // start is 20 and count is 10, covering positions 20 to 29.
                val start = items.size
                val count = data.size
                addItems(data)
                page++
                callback.onItemRangeInserted(start, count)
                loadMoreListener?.onLoadMoreComplete(start, count)
            }


            override fun onError(errorCode: Int, errorMsg: String) {
                loadingMore = false
                Log.e("AlbumListViewModel","loadMoreData error, errorCode = ${errorCode}, errorMsg = ${errorMsg}")
                callback.onLoadMoreError(errorCode, errorMsg)
            }
        })
    }

    fun canLoadMore(): Boolean {
        return repository.hasMore()
    }

    fun reload() {
        // Clearing before the request means views see an empty list while state is LOADING.
        items.clear()
        state = ListState.LOADING
        callback.onReloadStart()
        page = 1
        repository.loadPage(1, object : CommonListLoader.LoadCallback {
            override fun onLoaded(data: List<FileListItem<out UNetBaseBean>>, hasMore: Boolean) {
                // The list is replaced rather than appended to, so after success it holds exactly
                // page 1.
                replaceItems(data)
                this@CommonListViewModel.hasMore = hasMore
                if (data.isEmpty()) {
                    state = ListState.EMPTY
                    callback.onEmpty()
                } else {
                    state = ListState.SUCCESS
                    callback.onSuccess()
                }
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                // On failure the list is left empty and state becomes ERROR before the callback
                // runs.
                items.clear()
                state = ListState.ERROR
                Log.e("AlbumListViewModel","loadInitialData error, errorCode = ${errorCode}, errorMsg = ${errorMsg}")
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    // Removes only the first item whose fid matches. It returns that item's former index, or null
    // when none matches, and fires onItemRemoved only on a hit.
    fun removeItem(fid: String): Int? {
        val index = items.indexOfFirst { it.fid == fid }
        if (index != -1) {
            items.removeAt(index)
            callback.onItemRemoved(index)
        }
        return if (index != -1) index else null
    }

    fun replaceItems(data: List<FileListItem<out UNetBaseBean>>) {
        items.clear()
        items.addAll(data)
    }

    fun addItems(data: List<FileListItem<out UNetBaseBean>>) {
        items.addAll(data)
    }
}
