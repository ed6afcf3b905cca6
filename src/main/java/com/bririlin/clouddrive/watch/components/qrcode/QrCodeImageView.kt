/*
 * Image view that renders a url as a QR bitmap sized to its own width and reports success through
 * a callback. loadQrCode decides whether any work is needed and defers it until layout has given
 * the view a width. generateQrCode then builds the bitmap and sets it.
 */
package com.bririlin.clouddrive.watch.components.qrcode

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.qrcode.QrCodeGenerator
import res.R
import app.log.DimenUtils

class QrCodeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {
    /**
     * The last url requested; loadQrCode compares against it to skip repeats, and generateQrCode
     * reads it.
     */
    private var currentUrl: String? = null

    init {
        background = ContextCompat.getDrawable(context, R.drawable.shape_bg_qrcode)
        val padding = DimenUtils.dpToPx(5)
        setPadding(padding, padding, padding, padding)
    }

    fun loadQrCode(url: String, callback: (success: Boolean) -> Unit) {
        // A repeated call with the url already shown does nothing; after a failed generation
        // (no image) the same url is generated again.
        if (currentUrl == null || currentUrl != url || drawable == null) {
            currentUrl = url
            // 延迟获取宽度，确保布局完成
            if (width <= 0) {
                // Width is read again inside the posted block, so it is the value after layout
                // rather than the 0 seen here.
                this.post { generateQrCode(width, callback) }
            } else {
                generateQrCode(width, callback)
            }
        }
    }

    private fun generateQrCode(size: Int, callback: (success: Boolean) -> Unit) {
        if (currentUrl.isNullOrEmpty()) {
            callback(false)
            return
        }

        val bmp = QrCodeGenerator.createQrBitmap(
            currentUrl!!,
            size,
            0,
            (size / 6.4).toInt(),
            R.drawable.ic_launcher,
            DimenUtils.dpToPx(4),
        )
        // The callback runs before the bitmap is set on the view.
        callback(bmp != null)
        setImageBitmap(bmp)
    }
}
