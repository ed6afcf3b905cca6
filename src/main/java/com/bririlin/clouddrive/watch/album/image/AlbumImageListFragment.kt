/*
 * Shows the album list for one category and opens a preview page when an item is tapped. The
 * list's view model wraps an AlbumRepository for that category. Before any route starts, the
 * tapped position and the shared view model are registered in PreviewCache under an identifier,
 * and the same identifier is passed as a route parameter so the preview page can find that list.
 * Only the "video" category goes to the video preview route. Every other category goes to the
 * album preview, which also receives the choose and static flags.
 */
package com.bririlin.clouddrive.watch.album.image

import android.os.Bundle
import app.stat.StatsReporter
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListFragment
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListViewModel
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.PreviewCache
import dialog.DialogRouter

internal class AlbumImageListFragment : CommonListFragment() {
    companion object {
        // Taken through arguments, so the pager can recreate the fragment.
        fun newInstance(category: String, chooseImage: Boolean, staticEffect: Boolean) =
            AlbumImageListFragment().apply {
                arguments = Bundle().apply {
                    putString("category", category)
                    putBoolean("choose_image", chooseImage)
                    putBoolean("static_effect", staticEffect)
                }
            }
    }

    /**
     * When the argument is missing, the category falls back to "image".
     */
    private val category: String by lazy { requireArguments().getString("category", "image") }
    private val chooseImage: Boolean by lazy { requireArguments().getBoolean("choose_image") }
    private val staticEffect: Boolean by lazy { requireArguments().getBoolean("static_effect") }

    /**
     * This is built once per fragment instance on first use, in the form
     * "album_<category>_<millis>_<0..9999>". Every later click in this fragment reuses the same
     * key.
     */
    private val previewIdentifier by lazy {
        ("album_" + category + "_"
                + System.currentTimeMillis() + "_"
                + (Math.random() * 10000).toInt())
    }

    override fun onItemClick(data: Any, position: Int) {
        // Clicks on data of any other type are ignored, so nothing is registered and no route
        // starts.
        if (data is FileListItem<*>) {
            // The model is registered before either route starts, so the preview page can look it
            // up by identifier as soon as it opens.
            PreviewCache.getInstance().registerModel(previewIdentifier, position, viewModel)
            // Only an exact match on "video" picks the video preview. Any other value, including
            // the default "image", takes the else branch.
            var isVideo = "video" == category
            if (isVideo) {
                StatsReporter.reportClick(
                    "xtc_video_large",
                    spmC = "xtc_video", spmD = "large"
                )

                val route = DialogRouter.RouteBuilder("page_cloud_video_preview")
                route.withParams(
                    mapOf(
                        "position" to position,
                        "category" to "video",
                        "preview_identifier" to previewIdentifier
                    )
                )
                route.start(null)
            } else {
                StatsReporter.reportClick(
                    "xtc_picture_large",
                    spmC = "xtc_picture", spmD = "large"
                )

                val route = DialogRouter.RouteBuilder("page_album_preview")
                // Unlike the video route, this route passes the fragment's real category along
                // with both boolean flags.
                route.withParams(
                    mapOf(
                        "position" to position,
                        "category" to category,
                        "preview_identifier" to previewIdentifier,
                        "choose_image" to chooseImage,
                        "static_effect" to staticEffect
                    )
                )
                route.start(context)
            }
        }
    }

    override fun getPageName(): String {
        // For example, category "video" gives "page_video".
        return "page_$category"
    }

    override fun createViewModel(): CommonListViewModel {
        return CommonListViewModel(AlbumRepository(category), this)
    }
}
