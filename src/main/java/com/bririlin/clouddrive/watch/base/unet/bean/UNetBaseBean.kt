/*
 * Open serializable base with no fields, extended by PostBackupSettingResponse and RootFileInfo.
 */
package com.bririlin.clouddrive.watch.base.unet.bean

import kotlinx.serialization.Serializable

@Serializable
open class UNetBaseBean
