/*
 * Serializable token result; defaults let absent keys decode as false, empty strings or -1.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenData(
    val grant: Boolean = false,
    val access_token: String = "",
    val refresh_token: String = "",
    val expires_in: Long = -1
) : UNetBaseBean()
