/*
 * Immutable list entry that pairs display fields with the backing bean and builds Glide requests
 * for its thumbnail and preview. A blank URL gives null. Otherwise each request carries a Cookie
 * header built at call time and a fixed Referer. When the bean is a File with a non-blank fid, it
 * also gets a cache key derived from that fid.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist

import app.ui2.SanitizedUrl
import app.net.CookieBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.model.File

data class CommonListItem<DATA : UNetBaseBean>(
    val id: String,
    val title: String,
    val size: Long,
    val thumbnailUrl: String,
    val previewUrl: String,
    val showVideoMask: Boolean = false,
    val showTitle: Boolean = false,
    val requestData: DATA  // 用于请求的数据
) {
    fun getThumbnailRequest(): GlideUrl? {
        if (thumbnailUrl.isBlank()) {
            return null
        }
        var fileId: String? = null
        if (requestData is File) {
            fileId = (requestData as File).fid
        }
        val headers = LazyHeaders.Builder()
            .addHeader("Cookie", CookieBuilder.buildCookies())
            .addHeader("Referer", "http://drive.example/")
            .build()
        // For fid "a1" this gives "thumbnailUrl_a1", while the preview uses "previewUrla1", so the
        // two images never share a key. Without a File or a non-blank fid, the key is null.
        val cacheKey = fileId?.takeIf { it.isNotBlank() }?.let { "thumbnailUrl_$it" }
        return SanitizedUrl(thumbnailUrl, headers, cacheKey)
    }


    fun getPreviewRequest(): GlideUrl? {
        if (previewUrl.isBlank()) {
            return null
        }
        var fileId: String? = null
        if (requestData is File) {
            fileId = requestData.fid
        }
        val headers = LazyHeaders.Builder()
            .addHeader("Cookie", CookieBuilder.buildCookies())
            .addHeader("Referer", "http://drive.example/")
            .build()
        val cacheKey = fileId?.takeIf { it.isNotBlank() }?.let { "previewUrl$it" }
        return SanitizedUrl(previewUrl, headers, cacheKey)
    }
}
