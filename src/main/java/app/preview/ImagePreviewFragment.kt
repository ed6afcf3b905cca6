/*
 * Preview page that shows the current item from currentList(), loading its thumbnail request with
 * Glide and falling back to its preview request. Tapping the image reports the item to the
 * optional ListLoadCallback through onItemsRefreshed and then closes the host activity. A long
 * press reports it through onItemsLoaded. The companion builds instances that carry a position
 * argument and holds static helpers that pick a scale type from the drawable's shape or show an
 * error icon in the fragment's image view.
 */
package app.preview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import res.R

class ImagePreviewFragment : PreviewFragment() {

    /**
     * Cleared in onDestroy, so the fragment does not keep the callback after it is destroyed.
     */
    private var processListener: ListLoadCallback? = null
    /**
     * Set in createContentView and read by showErrorImage, which does nothing while it is still
     * null.
     */
    private var imageView: ImageView? = null

    override fun getPageName(): String = "image_preview_vp"

    override fun initData() {}

    override fun onDestroy() {
        processListener = null
        super.onDestroy()
    }

    fun setProcessListener(processListener: ListLoadCallback) {
        this.processListener = processListener
    }

    /**
     * The listener, if any, gets the current item before the host activity is finished; activity
     * is null when the fragment is detached, so finish is skipped then.
     */
    private fun onImageClick(view: View) {
        val listener = processListener
        if (listener != null) {
            listener.onItemsRefreshed(currentList())
        }
        activity?.finish()
    }

    /**
     * Returns false, so the long click is not consumed.
     */
    private fun onImageLongClick(view: View): Boolean {
        val listener = processListener
        if (listener != null) {
            listener.onItemsLoaded(currentList())
        }
        return false
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_image_preview, parent, false)
        imageView = root.findViewById(R.id.image_view)

        val item = currentList()
        val iv = imageView
        // Without a current item nothing is loaded, but the click listeners are still attached
        // when the view exists.
        if (item != null && iv != null) {
            val url = item.getThumbnailRequest()
            val bigUrl = item.getPreviewRequest()
            val glide = Glide.with(this)
            // Without a thumbnail the big image is loaded directly; otherwise the big image is chained after it
            val req = if (url == null && bigUrl != null) {
                glide.load(bigUrl)
                    .listener(ImageLoadListener(this, iv))
            } else {
                glide.load(url)
                    .listener(
                        ImageLoadCallbackWithFailure(
                            this,
                            bigUrl,
                            url,
                            iv
                        )
                    )
                    .error(
                        if (bigUrl != null) {
                            Glide.with(requireContext())
                                .load(bigUrl)
                                .listener(ImageLoadSuccessListener(bigUrl, this, iv))
                        } else {
                            null
                        }
                    )
            }
            req.into(iv)
        }

        iv?.setOnClickListener { v -> onImageClick(v) }
        iv?.setOnLongClickListener { v -> onImageLongClick(v) }

        return root
    }

    companion object Factory {
        fun newInstance(position: Int): ImagePreviewFragment {
            val fragment = ImagePreviewFragment()
            // The position is stored in the arguments bundle under the key "position".
            fragment.setArguments(Bundle().apply { putInt("position", position) })
            return fragment
        }

        // Crops images of nearly square aspect ratio, fits all others
        @JvmStatic
        fun applyScaleType(preview: ImagePreviewFragment, drawable: Drawable?, iv: ImageView?) {
            var useCenterCrop = false
            if (drawable != null) {
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                if (width > 0 && height > 0) {
                    val aspect = width.toFloat() / height.toFloat()
                    // For example, 800x600 gives 1.33 and is cropped, while 600x1000 gives 0.6 and
                    // is fitted. A null drawable or a non-positive size also falls back to
                    // fitting.
                    useCenterCrop = aspect >= 0.7f && aspect < 1.5f
                }
            }
            if (iv != null) {
                iv.scaleType = if (useCenterCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            }
        }

        @JvmStatic
        fun showErrorImage(preview: ImagePreviewFragment) {
            // requireContext throws if the fragment is not attached; the error icon is centered
            // rather than scaled.
            val errorDrawable = ContextCompat.getDrawable(preview.requireContext(), R.drawable.ic_image_error)
            val iv = preview.imageView
            if (iv != null) {
                iv.setImageDrawable(errorDrawable)
            }
            val iv2 = preview.imageView
            if (iv2 != null) {
                iv2.scaleType = ImageView.ScaleType.CENTER
            }
        }
    }
}
