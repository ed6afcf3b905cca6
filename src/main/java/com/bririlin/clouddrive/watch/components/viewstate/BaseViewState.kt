/*
 * A placeholder panel that inflates a shared icon-and-text layout and becomes visible to show
 * either an empty-state icon or a network-error icon with a message. Both public methods call one
 * private helper, which returns early when the panel is already visible with the same text. In
 * that case even a different icon is not applied.
 */
package com.bririlin.clouddrive.watch.components.viewstate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import res.R
import app.log.DimenUtils

class BaseViewState @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_state, this, true)
    }

    private fun showTipsIcon(iconRes: Int, txt: String, bottomPadding: Boolean = false) {
        // Nothing to do when the same text is already shown
        if (visibility === View.VISIBLE) {
            findViewById<TextView>(R.id.textView)?.also {
                if (txt == it.text) return
            }
        }
        visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView)?.also {
            // Forces the icon to 80dp square on every call, replacing the inflated layout params.
            it.layoutParams = LayoutParams(DimenUtils.dp(80), DimenUtils.dp(80))
            it.setPadding(0, 0, 0, 0)
            it.setImageResource(iconRes)
            it.background = null
        }
        findViewById<TextView>(R.id.textView)?.also {
            it.text = txt
            // The padding is reset to zero when the flag is off, so a 40dp bottom gap from an
            // earlier call does not remain.
            if (bottomPadding) {
                it.setPadding(0, 0, 0, DimenUtils.dp(40))
            } else {
                it.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun showEmptyIcon(txt: String, bottomPadding: Boolean = false) {
        showTipsIcon(R.drawable.ic_image_error, txt, bottomPadding)
    }

    fun showErrorIcon(txt: String, bottomPadding: Boolean = false) {
        showTipsIcon(R.drawable.ic_net_error_tip, txt, bottomPadding)
    }

}
