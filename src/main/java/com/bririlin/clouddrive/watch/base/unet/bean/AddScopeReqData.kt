/*
 * Serializable request body with one scope string, empty when no value is given.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
data class AddScopeReqData(val scope: String = "") : UNetBaseBean()
