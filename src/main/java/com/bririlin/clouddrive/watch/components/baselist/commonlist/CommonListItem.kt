package com.bririlin.clouddrive.watch.components.baselist.commonlist

import app.ui2.SanitizedUrl
import app.net.CookieBuilder
import app.uri.loader.h_2
import app.uri.loader.k_2
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.model.File

/**
 * A list row. requestData is the bean used for requests; when it is a File, its fid also keys the
 * image cache.
 */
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
    fun getThumbnailRequest(): h_2? {
        // A blank URL yields no request, so callers pass null to the image loader.
        if (thumbnailUrl.isBlank()) {
            return null
        }
        var fileId: String? = null
        if (requestData is File) {
            fileId = (requestData as File).fid
        }
        // Headers are rebuilt on every call, so each request carries freshly built cookies.
        val headers = k_2.a_2()
            .a("Cookie", CookieBuilder.instance.buildCookies())
            .a("Referer", "http://drive.example/")
            .b()
        // Example: fid "abc" gives "thumbnailUrl_abc". A blank fid, or data that is not a File,
        // leaves the key null.
        val cacheKey = fileId?.takeIf { it.isNotBlank() }?.let { "thumbnailUrl_$it" }
        return SanitizedUrl(thumbnailUrl, headers, cacheKey)
    }


    fun getPreviewRequest(): h_2? {
        if (previewUrl.isBlank()) {
            return null
        }
        var fileId: String? = null
        if (requestData is File) {
            fileId = requestData.fid
        }
        val headers = k_2.a_2()
            .a("Cookie", CookieBuilder.instance.buildCookies())
            .a("Referer", "http://drive.example/")
            .b()
        // There is no underscore here: fid "abc" gives "previewUrlabc".
        val cacheKey = fileId?.takeIf { it.isNotBlank() }?.let { "previewUrl$it" }
        return SanitizedUrl(previewUrl, headers, cacheKey)
    }
}
