/*
 * Creates one EffectListFragment per category in the given list. Every page shares the same effect
 * type and fid, and only the tab position, category id and name differ.
 */
package app.melrivan.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bririlin.clouddrive.watch.melrivan.home.model.Category
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity

class EffectPagerAdapter(
    activity: MelriVanHomeActivity,
    private val categoryList: List<Category>,
    private val type: String,
    private val fid: String
) : FragmentStateAdapter(activity) {

    /**
     * The page count equals the number of categories, matching the tabs CategoryTabConfigurator
     * labels.
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun createFragment(position: Int): Fragment {
        return EffectListFragment(
            position,
            categoryList.get(position).category_id,
            this.type,
            this.fid,
            categoryName = categoryList.getOrNull(position)?.category_name
        )
    }
}
