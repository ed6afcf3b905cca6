/*
 * Base fragment for two-column album lists. In createContentView it builds the RecyclerView, the
 * grid layout, the adapter and the subclass's view model, then routes the adapter's load-more,
 * retry and click callbacks to the view model and to onItemClick. As the view model's
 * ListCallback, it turns each list event into an adapter notification, which is skipped while the
 * activity is missing, finishing or destroyed. viewModel is lateinit and assigned in
 * createContentView, so initData's first reload must come after it. Subclasses supply
 * createViewModel and may override onItemClick.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickListener
import adapter.LoadMoreListener
import app.adapter.RecyclerGlideScrollHelper
import app.log.AppContextHolder
import com.bumptech.glide.Glide
import com.bririlin.clouddrive.watch.components.baselist.SafeGridLayoutManager
import com.bririlin.clouddrive.watch.modular.BaseFragment
import app.log.DimenUtils

abstract class CommonListFragment : BaseFragment(), CommonListViewModel.ListCallback {

    private lateinit var adapter: CommonListAdapter
    protected lateinit var viewModel: CommonListViewModel
    abstract fun createViewModel(): CommonListViewModel
    open fun onItemClick(data: Any, position: Int) {}

    private lateinit var recyclerView: RecyclerView //内部视图

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        recyclerView = RecyclerView(inflater.context)
        // The 5dp on each side adds up to the 10dp the item holder subtracts before halving the
        // width for its square cells.
        recyclerView.setPadding(DimenUtils.dp(5), 0, DimenUtils.dp(5), 0)
        val layoutManager = SafeGridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The layout manager calls this only during layout, after the adapter below has been
            // assigned.
            override fun getSpanSize(position: Int): Int {
                // 设置不同类型的View占据的列数
                val viewType = adapter.getItemViewType(position)
                return when (viewType) {
                    0, 1, 2 -> 2 // 加载中、空、错误 - 占据2列
                    else -> 1 // 普通内容 - 占据1列
                }
            }
        })
        recyclerView.layoutManager = layoutManager
        RecyclerGlideScrollHelper.attachGlideScrollListener(requireContext(), recyclerView)
        adapter = CommonListAdapter()
        recyclerView.adapter = adapter
        viewModel = createViewModel()
        adapter.setViewModel(viewModel)
        adapter.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        adapter.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(data: Any, position: Int) {
                this@CommonListFragment.onItemClick(data, position)
            }
        })
        adapter.setRetryAction {
            viewModel.reload()
        }
        return recyclerView
    }

    override fun onItemRemoved(position: Int) {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            adapter.notifyItemRemoved(position)
        }
        // The toast is shown even when the notification is skipped. It uses AppContextHolder's
        // context rather than the activity.
        Toast.makeText(AppContextHolder.get(), "内容已删除", Toast.LENGTH_SHORT).show()
    }

    /**
     * Load-more failures and starts cause no UI change here; subclasses can override these.
     */
    override fun onLoadMoreError(code: Int, errorMsg: String) {
    }

    override fun onLoadMoreStart() {
    }

    override fun onReloadStart() {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemRangeInserted(start: Int, count: Int) {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            adapter.notifyItemRangeInserted(start, count)
        }
    }

    override fun onEmpty() {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Drops Glide's in-memory cache when the fragment is destroyed. If the context is already
        // null, nothing is cleared.
        context?.let { Glide.get(it).clearMemory() }
        super.onDestroy()
    }

    override fun onError(code: Int, errorMsg: String) {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            // RecyclerView throws if notified while it computes layout. During layout or
            // scrolling, the refresh is posted so it runs after the current work.
            if (!recyclerView.isComputingLayout && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged()
            } else {
                // 推迟到稍后再刷新
                recyclerView.post {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onSuccess() {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        viewModel.reload()
    }
}
