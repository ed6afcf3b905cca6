/*
 * Adapter that shows either a single full-row state cell (loading, empty or error) or the album
 * items, depending on the view model's current state. Item count, view type and holder creation
 * all read that state, and items come straight from the view model's list, so the host must notify
 * the adapter after every state or list change. Binding the last item asks for another page and
 * marks the view model as loading more. Retry taps and item clicks go to callbacks the host sets.
 * With no view model set, everything falls back to SUCCESS with an empty list, so no rows show.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.EmptyHolder
import app.adapter.ItemAdapter
import app.adapter.ItemClickListener
import app.adapter.ItemHolder
import adapter.LoadMoreListener
import app.adapter.PlaceholderHolder
import app.adapter.RetryHolder
import unnamed.ImageRequestBuilder
import res.R
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.ListState

class CommonListAdapter : ItemAdapter<CommonListItem<out UNetBaseBean>>() {
    private var loadMoreListener: LoadMoreListener? = null
    private var viewModel: CommonListViewModel? = null
    private var itemClickListener: ItemClickListener? = null
    private var retryAction: (() -> Unit)? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setViewModel(viewModel: CommonListViewModel) {
        this.viewModel = viewModel
    }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        this.loadMoreListener = listener
    }

    fun setRetryAction(retryAction: () -> Unit) {
        this.retryAction = retryAction
    }

    override fun getItemCount(): Int {
        // Loading, empty and error always show exactly one row, whatever the list holds.
        val state = viewModel?.state ?: ListState.SUCCESS // 默认为成功状态
        val items = getItems()

        return when (state) {
            ListState.LOADING, ListState.EMPTY, ListState.ERROR -> 1
            ListState.SUCCESS -> items.size
        }
    }

    /**
     * The fragment's span lookup reads these numbers: 0, 1 and 2 span both grid columns, and 3
     * takes one.
     */
    override fun getItemViewType(position: Int): Int {
        val state = viewModel?.state ?: ListState.SUCCESS // 同样处理空值
        return when (state) {
            ListState.LOADING -> 0
            ListState.EMPTY -> 1
            ListState.ERROR -> 2
            ListState.SUCCESS -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // The holder is picked from the state at creation time, not from viewType. Both map the
        // same four states one to one.
        val state = viewModel?.state ?: ListState.SUCCESS // 处理可能的空值
        return when (state) {
            ListState.LOADING -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_loading_state, parent, false)
                val ivLoading: ImageView = itemView.findViewById<ImageView>(R.id.iv_loading)!!
                val request = ImageRequestBuilder(itemView.context.applicationContext)
                request.LoadRequest(R.drawable.loading_black_bg, true).into(ivLoading)
                PlaceholderHolder(itemView)
            }

            ListState.EMPTY -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_state, parent, false)
                EmptyHolder(itemView)
            }

            ListState.ERROR -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_error_state, parent, false)
                RetryHolder(itemView).apply {
                    // The retry action is read when the button is tapped, so an action set after
                    // the holder was created still applies.
                    setRetryListener { retryAction?.invoke() }
                }
            }

            ListState.SUCCESS -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_album_list, parent, false)
                AlbumItemViewHolder(itemView, viewModel?.canLoadMore())
            }
        }
    }

    protected override fun getItems(): List<CommonListItem<out UNetBaseBean>> {
        return viewModel?.itemList ?: emptyList()
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val state = viewModel?.state ?: ListState.SUCCESS
        val isLoadingMore = viewModel?.loadingMore ?: false
        val hasMore = viewModel?.hasMore ?: true
        val currentItems = getItems()

        // This fires once per page. For example, with 20 items, binding position 19 calls
        // onLoadMore and sets loadingMore. Rebinding 18 or 19 then does nothing until loadingMore
        // is false again, and nothing fires once hasMore is false.
        if (state == ListState.SUCCESS &&
            currentItems.isNotEmpty() &&
            position >= currentItems.size - 1 &&
            !isLoadingMore &&
            hasMore
        ) {
            loadMoreListener?.onLoadMore()
            viewModel?.loadingMore = true
        }

        // A new listener is set on every bind, replacing the one from the previous bind of this
        // recycled view.
        holder.itemView.setOnClickListener { view: View ->
            onItemClicked(holder, view)
        }
    }

    private fun onItemClicked(holder: ItemHolder, view: View) {
        // The position is read at click time rather than captured at bind, so it reflects changes
        // made since binding. NO_POSITION (-1) and positions past the current list fail the bounds
        // check and are ignored.
        val position = holder.adapterPosition
        val items = getItems()

        if (position >= 0 && position < items.size) {
            itemClickListener?.let {
                val item = items[position]
                it.onItemClick(item, position)
            }
        }
    }
}
