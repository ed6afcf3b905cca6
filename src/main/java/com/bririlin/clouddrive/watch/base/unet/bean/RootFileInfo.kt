/*
 * Serializable bean holding a single fid, which is an empty string when absent.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class RootFileInfo(
    val fid: String = ""
) : UNetBaseBean()
