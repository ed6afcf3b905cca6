/*
 * Serializable body that declares no fields beyond those inherited from UNetBaseBean.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
class EmptyReqBody : UNetBaseBean()
