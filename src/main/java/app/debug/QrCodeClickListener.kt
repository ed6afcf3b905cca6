/*
 * Renders the given string as a square QR bitmap sized to the width of the image view's
 * grandparent layout and shows it in the binding's QR view. Tapping that image hides it again
 * through HideImageListener.
 */
package app.debug

import android.graphics.Bitmap
import android.view.View
import app.debug.dialog.ShellDialogBinding
import app.logging.Logger2
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

class QrCodeClickListener(
    private val fragment: DebugInfoDialog,
    private val binding: ShellDialogBinding,
    private val qrString: String
) :  View.OnClickListener{

    override fun onClick(v: View?) {
        val qrCodeImageView = binding.ivQr
        val bigImageLayout = qrCodeImageView.parent.parent as View

        // This width sets both bitmap sides, so the layout must already be measured; e.g. w = 200
        // gives a 200 x 200 code and 40,000 pixels.
        val w = bigImageLayout.width

        var bitmap: Bitmap? = null
        try {
            val hints: Hashtable<EncodeHintType, String> =
                Hashtable<EncodeHintType, String>()
            // UTF-8 is the character set the writer uses to encode the string's characters.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val bitMatrix: BitMatrix = QRCodeWriter().encode(
                qrString,
                BarcodeFormat.QR_CODE,
                w,
                w,
                hints
            )
            val pixels = IntArray(w * w)

            // Pixels are stored row by row at index y * w + x, e.g. x = 3, y = 2 with w = 200
            // lands at 403; set modules become opaque black and the rest opaque white.
            for (y in 0 until w) {
                for (x in 0 until w) {
                    if (bitMatrix[x, y]) {
                        pixels[y * w + x] = -0x1000000
                    } else {
                        pixels[y * w + x] = -0x1
                    }

                }
            }
            bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, w)
        } catch (e: WriterException) {
            Logger2.error("", e)
        }

        qrCodeImageView.visibility = View.VISIBLE
        qrCodeImageView.setImageBitmap(bitmap)
        qrCodeImageView.setOnClickListener(
            HideImageListener(
                qrCodeImageView
            )
        )

    }

}
