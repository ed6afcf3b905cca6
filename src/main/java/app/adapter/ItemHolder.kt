/*
 * Base view holder: subclasses must implement bindData, while onHolderBound is an empty hook they
 * may override.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(data: Any)

    open fun onHolderBound(holder: ItemHolder) {
    }
}
