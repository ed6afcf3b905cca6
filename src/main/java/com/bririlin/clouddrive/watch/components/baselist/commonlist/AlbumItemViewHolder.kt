/*
 * Binds one square cell of the album grid. It sizes the cell from the screen width and loads the
 * item's thumbnail into the cover image, using a placeholder chosen by the holder's video flag. It
 * then shows or hides the video badge and the title overlay from the item's flags. The video flag
 * is fixed when the holder is built, so the placeholder choice and the background set for video
 * holders stay the same across rebinds of a recycled view. onHolderBound clears Glide's load on
 * the cover image unless the host activity is finishing or destroyed.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.ItemHolder
import app.log.DimenUtils
import unnamed.ImageRequestBuilder
import res.R
import com.bumptech.glide.Glide


class AlbumItemViewHolder(itemView: View, private val isVideoAlbum: Boolean?) : ItemHolder(itemView) {
    // 各UI组件的引用
    private val coverImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_album_item)!!
    private val videoMask: ImageView = itemView.findViewById<ImageView>(R.id.iv_video_item_mask)!!
    private val titleView: TextView = itemView.findViewById<TextView>(R.id.iv_album_title)!!
    private val titleMask: View = itemView.findViewById<View>(R.id.iv_album_title_mask)!!
    private val background: View = itemView.findViewById<View>(R.id.v_item_bg)!!


    override fun bindData(data: Any) {
        // Data that is not a list item leaves the views as they were from the previous bind.
        if (data !is CommonListItem<*>) {
            return
        }

        // 设置正方形item
        val displayMetrics = DimenUtils.displayMetrics
        // Two cells share the screen width less 10dp, which matches the 5dp side padding the list
        // fragment puts on its RecyclerView. For example, a width of 400px with dp(10) returning
        // 20 gives (400 - 20) / 2 = 190px per side.
        val size = (displayMetrics.widthPixels - DimenUtils.dp(10)) / 2
        val layoutParams = FrameLayout.LayoutParams(size, size)
        itemView.layoutParams = layoutParams


        // 加载封面图


        val isVideo = (isVideoAlbum == true)

        val requestBuilder: ImageRequestBuilder =if (isVideo) {
            // 视频占位图
            background.setBackgroundResource(R.drawable.shape_image_load_place_holder)
             ImageRequestBuilder(itemView.context.applicationContext).apply {
                setPlaceholderRes(R.drawable.ic_bg_video)
                setErrorRes(R.drawable.ic_bg_video)
            }
        } else {
            // 普通占位图
            ImageRequestBuilder(itemView.context.applicationContext).apply {
                setPlaceholderRes(R.drawable.shape_image_load_place_holder)
            }
        }

        requestBuilder.load(data.getThumbnailRequest()).into(coverImage);

        /**
         * 展示video标识
         */
        if (data.showVideoMask) {
            videoMask.visibility = View.VISIBLE
        } else {
            videoMask.visibility = View.GONE
        }
        /**
         * 展示标题
         */
        if (data.showTitle) {
            titleView.visibility = View.VISIBLE
            titleMask.visibility = View.VISIBLE
            titleView.setText(data.title)
        } else {
            titleView.visibility = View.GONE
            titleMask.visibility = View.GONE
        }
    }


    override fun onHolderBound(holder: ItemHolder) {
        // 清理资源
        val context: Context = itemView.context
        if (context is Activity) {
            val activity = context as Activity
            // Glide.with throws for a destroyed activity, so the clear is skipped in that case.
            // Contexts that are not activities are always cleared.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        Glide.with(context).clear(coverImage)
    }
}
