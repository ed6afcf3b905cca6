/*
 * Builds a full-screen download confirmation from layout_down_check, puts the given title in
 * tv_content, gives both buttons rounded coloured backgrounds and shows it through
 * BaseDialog.showDialog. Both callbacks are looked up when a button is tapped, so setters called
 * after show still apply.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.function.NullaryCallback
import app.ui2.RoundedDrawables
import res.R

class DownloadConfirmDialog(
    private val mContext: Context,
    private val title: CharSequence,
    private var onCancel: NullaryCallback<Unit>? = null,
    private var onDownload: NullaryCallback<Unit>? = null
) : BaseDialog(mContext) {

    fun setOnCancel(callback: NullaryCallback<Unit>?) {
        this.onCancel = callback
    }

    fun setOnDownload(callback: NullaryCallback<Unit>?) {
        this.onDownload = callback
    }

    fun show() {
        val baseDialog = FullScreenBaseDialog(mContext, true)
        val layout = View.inflate(baseDialog.context, R.layout.layout_down_check, null)

        layout.findViewById<TextView>(R.id.tv_start_download)?.apply {
            // The download button only invokes its callback and does not dismiss the dialog;
            // cancel does both, callback first.
            this.setOnClickListener {
                onDownload?.invoke()
            }
            this.background = RoundedDrawables.createRoundedBackground(Color.parseColor("#336DFF"),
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

        // If the layout lacks a view with this id, the title is simply not shown.
        layout.findViewById<TextView>(R.id.tv_content)?.apply {
            this.text = title
        }

        baseDialog.setContentView(layout)
        showDialog(baseDialog)
    }
}
