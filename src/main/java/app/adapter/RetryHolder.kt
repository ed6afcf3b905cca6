/*
 * Holder that connects the layout's retry button to a listener given through setRetryListener;
 * clicks before any listener is set do nothing.
 */
package app.adapter

import android.view.View
import android.widget.Button
import app.function.NullaryCallback
import com.bririlin.clouddrive.watch.R

class RetryHolder(itemView: View) : ContentHolder(itemView) {

    private var retryListener: NullaryCallback<Unit>? = null

    init {
        // The non-null assertion throws if the inflated layout has no btn_retry view.
        itemView.findViewById<Button>(R.id.btn_retry)!!.setOnClickListener { v ->
            onRetryClick(this, v)
        }
    }

    override fun bindData(data: Any) {}

    private fun onRetryClick(holder: RetryHolder, v: View) {
        holder.retryListener?.invoke()
    }

    fun setRetryListener(listener: NullaryCallback<Unit>) {
        retryListener = listener
    }
}
