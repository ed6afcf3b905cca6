/*
 * Carries one page of a file listing, with snake_case JSON keys mapped to the files, a last-page
 * flag and a cursor for the next page.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to an empty list, false and null.
 */
@Serializable
data class FileListData(
    @SerialName("file_list") val fileList: List<File> = emptyList(),
    @SerialName("last_page") val lastPage: Boolean = false,
    @SerialName("next_query_cursor") val nextQueryCursor: QueryCursor? = null
) : UNetBaseBean() {
    companion object
}
