/*
 * Fluent wrapper over Glide. The builder collects placeholder, error image, circle crop and
 * cross-fade settings. load prepares the model and returns a LoadRequest that snapshots those
 * settings, and into checks that the Activity is still usable, picks the load overload that
 * matches the model's type, applies the options and starts the load into the ImageView.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import android.graphics.drawable.Drawable
import java.io.File
import java.net.URLDecoder
import com.bumptech.glide.load.model.GlideUrl

class ImageRequestBuilder(private val context: Context) {
    private var circleCropEnabled: Boolean = false
    /**
     * -1 means "unset" for both resource ids, and into then skips placeholder or error.
     */
    private var errorRes: Int = -1
    private var placeholderRes: Int = -1
    /**
     * Starts true with no setter here, so every load cross-fades.
     */
    private var transitionEnabled: Boolean = true

    fun enableCircleCrop(): ImageRequestBuilder {
        this.circleCropEnabled = true
        return this
    }

    fun setErrorRes(errorRes: Int): ImageRequestBuilder {
        this.errorRes = errorRes
        return this
    }

    /**
     * Strings containing "%" are URL-decoded as UTF-8, so "a%20b.png" becomes "a b.png";
     * URLDecoder also turns "+" into a space. Strings without "%" are left untouched, including
     * any "+".
     */
    fun load(obj: Any?): LoadRequest {
        var data: Any? = obj
        if (obj is String) {
            val str = obj as String
            if (str.contains("%")) {
                try {
                    data = URLDecoder.decode(str, "UTF-8")
                } catch (th: Exception) {
                    data = obj
                }
            }
        }
        // Requests made here are never GIF requests.
        return this.LoadRequest(data, false)
    }

    fun setPlaceholderRes(placeholderRes: Int): ImageRequestBuilder {
        this.placeholderRes = placeholderRes
        return this
    }

    inner class LoadRequest(private val model: Any?, private val asGif: Boolean) {
        private var circleCrop: Boolean
        private var errorRes: Int
        private var placeholderRes: Int
        private var transitionEnabled: Boolean

        /**
         * Settings are copied at creation, so later builder calls do not change an existing
         * LoadRequest.
         */
        init {
            this.placeholderRes = this@ImageRequestBuilder.placeholderRes
            this.errorRes = this@ImageRequestBuilder.errorRes
            this.circleCrop = this@ImageRequestBuilder.circleCropEnabled
            this.transitionEnabled = this@ImageRequestBuilder.transitionEnabled
        }

        fun into(imageView: ImageView) {
            val context = this@ImageRequestBuilder.context
            // Loading stops quietly when the Activity is finishing or destroyed, because Glide
            // refuses loads for a destroyed Activity.
            if (context is Activity) {
                val activity: Activity = context
                if (activity.isFinishing || (activity.isDestroyed)) {
                    return
                }
            }

            val requestManager = Glide.with(context)
            @Suppress("UNCHECKED_CAST")
            val requestBuilder = (if (asGif) requestManager.asGif() else requestManager.asDrawable()) as RequestBuilder<Drawable>

            var request: RequestBuilder<Drawable>
            // Each branch calls the overload for the model's runtime type, and null goes through
            // the String overload.
            when {
                model == null -> {
                    request = requestBuilder.load(null as String?)
                }
                model is String -> {
                    request = requestBuilder.load(model)
                }
                model is Int -> {
                    request = requestBuilder.load(model)
                }
                model is File -> {
                    request = requestBuilder.load(model)
                }
                model is Uri -> {
                    request = requestBuilder.load(model)
                }
                model is ByteArray -> {
                    request = requestBuilder.load(model)
                }
                (model is GlideUrl) -> {
                    request = requestBuilder.load(model)
                }
                (model is Bitmap) -> {
                    // A Bitmap cannot feed a GIF request. This is unreachable from load, which
                    // always passes false.
                    if (asGif) {
                        throw IllegalArgumentException("Cannot load Bitmap as GIF")
                    }
                    request = requestBuilder.load(model)
                }
                else -> {
                    request = requestBuilder.load(model)
                }
            }

            if (placeholderRes != -1) {
                request = request.placeholder(placeholderRes)
            }
            if (errorRes != -1) {
                request = request.error(errorRes)
            }

            if (transitionEnabled) {
                val options = DrawableTransitionOptions()
                options.crossFade(DrawableCrossFadeFactory.Builder().build())
                request = request.transition(options)
            }

            // Circle crop is applied only to non-GIF requests.
            if (!asGif && circleCrop) {
                request = request.transform(CircleCrop())
            }

            // into starts the load and returns before the image arrives.
            request.into(imageView)
        }
    }
}
