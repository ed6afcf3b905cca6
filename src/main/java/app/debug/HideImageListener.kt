/*
 * Clears the image view's bitmap and sets it GONE so it takes no space.
 */
package app.debug

import android.view.View
import android.widget.ImageView

class HideImageListener(private val imageView: ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        imageView.setImageBitmap(null)
        imageView.visibility = View.GONE

    }
}
