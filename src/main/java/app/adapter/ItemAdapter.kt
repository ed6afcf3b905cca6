/*
 * RecyclerView adapter that binds the item at each position through the holder's bindData, quietly
 * skipping positions outside getItems(), and calls onHolderBound whenever a holder is recycled.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter<T> : RecyclerView.Adapter<ItemHolder>() {

    override fun onViewRecycled(holder: ItemHolder) {
        holder.onHolderBound(holder)
    }

    protected abstract fun getItems(): List<T>

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val items = getItems()
        if (position in items.indices) {
            val item = items[position]
            holder.bindData(item as Any)
        }
    }
}
