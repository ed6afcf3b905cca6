/*
 * Shows a transparent full-screen loading overlay with a black rounded background, optional tip
 * text and a dismiss callback.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import app.function.NullaryCallback
import app.ui2.RoundedDrawables
import res.R

class LoadingDialog(
    private val mContext: Context,
    private val tips: String? = null,
    private var onDismiss: NullaryCallback<Unit>? = null
) : BaseDialog(mContext) {


    fun show() {
        // Any dialog this instance showed before is dismissed first, so repeated show calls leave
        // one overlay.
        dismissDialog()

        val baseDialog = FullScreenBaseDialog(
            mContext,
            true,
            true,
            R.style.FullScreenDialogTransparent
        )
        val layout = LayoutInflater.from(baseDialog.context)
            .inflate(R.layout.layout_load_ing, null)
        layout.background = RoundedDrawables.createRoundedBackground(Color.BLACK, 20.0f)

        // Null or empty tips keep the layout's own text in tv_download.
        if (!this.tips.isNullOrEmpty()) {
            layout.findViewById<TextView>(R.id.tv_download)?.apply {
                this.text = tips
            }
        }

        baseDialog.setContentView(layout)

        // This fires on every dismissal, including one triggered by a later show call.
        baseDialog.setOnDismissListener {
            this.onDismiss?.invoke()
        }

        showDialog(baseDialog)
    }

}
