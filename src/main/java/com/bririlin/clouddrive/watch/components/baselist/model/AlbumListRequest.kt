/*
 * Serializable request body for a paged album listing; by default it asks for 10 items sorted by
 * l_shot_at descending, with no category or cursor.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class AlbumListRequest(
    val backup_id: String = "",
    val parent_fid: String = "",
    val category: String? = null,
    val size: Int = 10,
    val sort: String = "l_shot_at:desc",
    val query_cursor: QueryCursor? = null,
) : UNetBaseBean()
