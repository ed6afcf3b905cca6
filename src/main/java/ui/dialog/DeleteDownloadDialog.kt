/*
 * Shows a full-screen dialog with a delete action and a download action, each running a callback
 * the caller sets. The callbacks come from the constructor or the setters, and the click listeners
 * read them only when tapped, so a setter called after show still takes effect. show builds the
 * layout, styles both actions alike and hands the dialog to showDialog.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.function.NullaryCallback
import app.ui2.RoundedDrawables
import res.R

class DeleteDownloadDialog(
    private val mContext: Context,
    private var onDelete: NullaryCallback<Unit>? = null,
    private var onDownload: NullaryCallback<Unit>? = null
) : BaseDialog(mContext) {

    fun setOnDelete(callback: NullaryCallback<Unit>?) {
        this.onDelete = callback
    }

    fun setOnDownload(callback: NullaryCallback<Unit>?) {
        this.onDownload = callback
    }

    fun show() {

        // Dismisses any dialog this instance showed before, so repeated show calls leave only one
        // on screen.
        dismissDialog()

        val baseDialog = FullScreenBaseDialog(mContext, true)
        val layout = View.inflate(baseDialog.context, R.layout.layout_down_delete, null)

        // Both action views share this colour and radius, so they look the same.
        val bgColor = Color.parseColor("#333333")
        val radius = 20.0f
        // Neither delete nor download dismisses the dialog. The caller closes it with
        // dismissDialog.
        layout.findViewById<View>(R.id.l_delete)?.apply {
            this.background = RoundedDrawables.createRoundedBackground(bgColor, radius)
            this.setOnClickListener { onDelete?.invoke() }
        }
        layout.findViewById<View>(R.id.l_download)?.apply {
            this.background = RoundedDrawables.createRoundedBackground(bgColor, radius)
            this.setOnClickListener { onDownload?.invoke() }
        }

        // Each icon is tinted white whatever its source colour. If the view is missing from the
        // layout, the safe call skips it without error.
        layout.findViewById<ImageView>(R.id.iv_delete)?.apply {
            this.setColorFilter(Color.WHITE)
        }

        layout.findViewById<ImageView>(R.id.iv_download)?.apply {
            this.setColorFilter(Color.WHITE)
        }

        baseDialog.setContentView(layout)
        showDialog(baseDialog)
    }

}
