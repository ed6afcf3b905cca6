/*
 * Supplies the album pager with image and video list fragments, dropping the video page when
 * imageOnly is set.
 */
package app.album

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bririlin.clouddrive.watch.album.AlbumActivity
import com.bririlin.clouddrive.watch.album.image.AlbumImageListFragment

// 定义一个PagerAdapter来管理Fragment
class AlbumPagerAdapter(
    activity: AlbumActivity,
    private val imageOnly: Boolean,
    private val multiSelect: Boolean,
) : FragmentStateAdapter(activity) {


    override fun getItemCount(): Int {
        return if (imageOnly) 1 else 2
    }

    /**
     * Position 0 gives the image list and any other position gives the video list; with imageOnly
     * true the count is 1.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            AlbumImageListFragment.newInstance("image", imageOnly, multiSelect)
        } else {
            AlbumImageListFragment.newInstance("video", imageOnly, multiSelect)
        }
    }
}
