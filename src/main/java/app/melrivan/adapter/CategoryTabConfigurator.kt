/*
 * Labels each tab with the name of the category at the same index. A position outside the list
 * makes `get` throw.
 */
package app.melrivan.adapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.clouddrive.watch.melrivan.home.model.Category

class CategoryTabConfigurator(val categories: List<Category>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = categories.get(position).category_name
    }
}
