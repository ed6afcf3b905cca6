package com.bririlin.clouddrive.watch.components.baselist.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 文件列表中的单个文件项
 */
@Serializable
data class File(
    /** 文件ID */
    val fid: String = "",

    /** 父目录ID */
    @SerialName("parent_fid")
    val parentFid: String = "",

    /** 文件分类 */
    val category: Int = 0,

    /** 文件名 */
    val filename: String = "",

    /** 文件大小 */
    val size: Long = 0L,

    /** 内容哈希 */
    @SerialName("content_hash")
    val contentHash: String = "",

    /** 文件类型 */
    @SerialName("file_type")
    val fileType: String = "",

    /** 缩略图URL */
    @SerialName("thumbnail_url")
    val thumbnailUrl: String = "",

    /** 大缩略图 */
    @SerialName("big_thumbnail")
    val bigThumbnail: String = "",

    /** 预览URL */
    @SerialName("preview_url")
    val previewUrl: String = "",

    /** 创建时间 */
    @SerialName("created_at")
    val createdAt: Long = 0L,

    /** 修改时间 */
    @SerialName("updated_at")
    val updatedAt: Long = 0L
) : UNetBaseBean()
