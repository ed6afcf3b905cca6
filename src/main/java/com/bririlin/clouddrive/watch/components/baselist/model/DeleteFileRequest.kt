/*
 * Serializable delete request body: fid_list must always be supplied, while action_type defaults
 * to 2.
 */
package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class DeleteFileRequest(
    val fid_list: List<String>,
    val action_type: Int = 2,
) : UNetBaseBean()
