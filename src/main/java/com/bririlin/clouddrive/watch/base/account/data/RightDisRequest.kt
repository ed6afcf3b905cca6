package com.bririlin.clouddrive.watch.base.account.data

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import kotlinx.serialization.Serializable

/**
 * Empty body of the new-user right distribution request; the server knows the user by the token.
 */
@Serializable
class RightDisRequest : UNetBaseBean()
