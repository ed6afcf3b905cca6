/*
 * Holder whose bindData ignores its data, so the inflated view stays unchanged.
 */
package app.adapter

import android.view.View

class PlaceholderHolder(itemView: View) : ContentHolder(itemView) {
    override fun bindData(data: Any) {}
}
