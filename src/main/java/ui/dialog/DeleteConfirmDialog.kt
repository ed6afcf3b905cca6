/*
 * Builds a full-screen delete confirmation from layout_delete_check, gives its two buttons rounded
 * coloured backgrounds and shows it through BaseDialog.showDialog. Callbacks come from the
 * constructor or the setters. They are read at click time, so a setter called after show still
 * takes effect.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.function.NullaryCallback
import app.ui2.RoundedDrawables
import res.R

class DeleteConfirmDialog(
    private val mContext: Context,
    private var onConfirm: NullaryCallback<Unit>? = null,
    private var onCancel: NullaryCallback<Unit>? = null
) : BaseDialog(mContext) {

    fun setOnCancel(callback: NullaryCallback<Unit>?) {
        this.onCancel = callback
    }

    fun setOnConfirm(callback: NullaryCallback<Unit>?) {
        this.onConfirm = callback
    }

    fun show() {
        val baseDialog = FullScreenBaseDialog(mContext, true)
        val layout = View.inflate(baseDialog.context, R.layout.layout_delete_check, null)

        layout.findViewById<TextView>(R.id.tv_start_delete)?.apply {
            // Confirm only runs its callback and leaves the dialog open; cancel also dismisses it,
            // after its callback.
            this.setOnClickListener { onConfirm?.invoke() }
            this.background = RoundedDrawables.createRoundedBackground(Color.parseColor("#342928"),
                20.0f
            )
        }

        layout.findViewById<TextView>(R.id.tv_cancel)?.apply {
            this.setOnClickListener {
                onCancel?.invoke()
                baseDialog.dismiss()
            }
            this.background = RoundedDrawables.createRoundedBackground(Color.parseColor("#333333"),
                20.0f
            )
        }

        baseDialog.setContentView(layout)
        showDialog(baseDialog)
    }
}
