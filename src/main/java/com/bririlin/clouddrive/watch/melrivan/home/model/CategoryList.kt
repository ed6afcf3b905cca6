/*
 * Serializable wrapper for a list of categories, defaulting to an empty list when missing.
 */
package com.bririlin.clouddrive.watch.melrivan.home.model

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class CategoryList(
    val category_list: List<Category> = emptyList()
) : UNetBaseBean()
