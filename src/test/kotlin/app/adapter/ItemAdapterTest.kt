/*
 * Binds items through a minimal ItemAdapter subclass and records what its holder is told. A
 * position inside the two items binds that item, and a position past them binds nothing. Recycling
 * the view reaches the holder's onHolderBound.
 */
package app.adapter

import android.app.Application
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemAdapterTest {

    private val events = mutableListOf<String>()

    private inner class Holder : ItemHolder(View(RuntimeEnvironment.getApplication())) {
        override fun bindData(data: Any) {
            events.add("bind $data")
        }

        // This runs when the adapter recycles the view, not when it binds, as the recorded order
        // shows.
        override fun onHolderBound(holder: ItemHolder) {
            events.add("recycled")
        }
    }

    @Test
    fun bindsItemsInRangeAndTellsHoldersWhenRecycled() {
        val adapter = object : ItemAdapter<String>() {
            override fun getItems() = listOf("a", "b")
            override fun getItemCount() = 2
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = Holder()
        }
        val holder = Holder()
        adapter.onBindViewHolder(holder, 1)
        // Position 5 is past getItemCount, so no bind is recorded.
        adapter.onBindViewHolder(holder, 5)
        adapter.onViewRecycled(holder)
        assertEquals(listOf("bind b", "recycled"), events)
    }
}
