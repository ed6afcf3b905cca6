package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * 提交请求参数
 * @param task_type 任务类型
 * @param fid 素材ID
 * @param device_width 设备画布的宽度
 * @param device_height 设备画布的高度
 * @param to_pdir_fid 保存到云盘的目录ID
 * @param backup_id 备份ID
 * @param expected_ratio 期望比例
 * @param upload_mode 上传模式
 * @param select_material 模版数据
 */
@Serializable
data class SubmitRequest(
    val task_type: String = "",
    val fid: String = "",
    val device_width: Int = 320,
    val device_height: Int = 360,
    val to_pdir_fid: String,
    val backup_id: String,
    val expected_ratio: String,
    val upload_mode: Int = 523,
    val select_material: SelectMaterial? = null
) : UNetBaseBean()
