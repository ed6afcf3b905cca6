/*
 * ViewPager2 fragment adapter that hands both the page count and page creation to the host
 * CommonPreviewActivity, so each page is whatever its createFragment returns.
 */
package app.preview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity

class PreviewPagerAdapter(
    private val activity: CommonPreviewActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = activity.previewCount

    override fun createFragment(position: Int): Fragment {
        return activity.createFragment(position)
    }
}
