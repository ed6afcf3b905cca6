package com.uc.base.net.unet.impl

/**
 * Thrown when rewinding a [CoroutineUploadStream] fails; reported to the sink via `onRewindError`.
 */
class RewindException(message: String) : Exception(message)
