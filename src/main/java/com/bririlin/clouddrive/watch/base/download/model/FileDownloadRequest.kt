/*
 * Serializable request that carries only fid, which has no default, so callers must always supply
 * it.
 */
package com.bririlin.clouddrive.watch.base.download.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class FileDownloadRequest(
    val fid: String
) : UNetBaseBean()
