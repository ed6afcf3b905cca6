package com.bririlin.clouddrive.watch.melrivan.production.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * 模版属性参数
 * @param title 模版名称
 * @param material_id 模版ID
 * @param style_type 风格参数
 */
@Serializable	
data class SelectMaterial(
    val title: String = "",
    val material_id: String = "",
    val style_type: String = ""
) : UNetBaseBean()
