/*
 * Serializable download metadata for one file, read from snake_case keys file_name and
 * download_url; every field has a default, so absent keys still decode.
 */
package com.bririlin.clouddrive.watch.base.download.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileDownloadData(
    val fid: String? = "",
    @SerialName("file_name")
    val fileName: String = "",
    val format: String = "",
    val size: Long = 0L,
    @SerialName("download_url")
    val downloadUrl: String = "",
) : UNetBaseBean()
