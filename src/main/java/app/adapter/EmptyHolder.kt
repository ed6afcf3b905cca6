/*
 * Holder whose bindData ignores its data, so the view is left unchanged.
 */
package app.adapter

import android.view.View

class EmptyHolder(itemView: View) : ContentHolder(itemView) {
    override fun bindData(data: Any) {}
}
