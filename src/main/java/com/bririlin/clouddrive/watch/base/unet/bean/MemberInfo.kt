/*
 * Serializable record of vipType, expiry, usage, capacity and user id; @SerialName maps snake_case
 * keys, and numeric fields default to -1 when absent.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberInfo(
    @SerialName("vip_type")
    val vipType: String = "",
    @SerialName("expires_in")
    val expiresIn: Long = -1,
    val used: Long = -1,
    val capacity: Long = -1,
    @SerialName("user_id")
    val userId: String = ""
) : UNetBaseBean()
