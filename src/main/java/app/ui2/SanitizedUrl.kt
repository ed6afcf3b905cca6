/*
 * Glide URL whose cache key ignores the auth_key and token query parameters, so the same image
 * fetched with different credentials maps to a single cache entry.
 */
package app.ui2

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

class SanitizedUrl(
    url: String,
    headers: Headers,
    private val cacheKeyOverride: String?
) : GlideUrl(url, headers) {
    // Cache key of the URL without its auth_key and token query parameters
    override fun getCacheKey(): String {
        // A given override is used as is, with no stripping.
        cacheKeyOverride?.let { return it }
        val originalKey = super.getCacheKey()
        return try {
            val uri = Uri.parse(originalKey)
            val builder = uri.buildUpon()
            // The query is rebuilt name by name, so values are grouped by first appearance. For
            // example, "?x=1&token=t&y=2&x=3" becomes "?x=1&x=3&y=2".
            builder.clearQuery()
            val queryNames = uri.queryParameterNames
            for (name in queryNames) {
                if (name != "auth_key" && name != "token") {
                    val values = uri.getQueryParameters(name)
                    for (value in values) {
                        builder.appendQueryParameter(name, value)
                    }
                }
            }
            builder.build().toString()
        } catch (e: Exception) {
            originalKey
        }
    }
}
