/*
 * Adds a rewind to the coroutine input stream, taking a continuation and able to throw
 * RewindException.
 */
package com.uc.base.net.unet.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CoroutineUploadStream extends CoroutineInputStream {
  Object rewind(Continuation<? super Unit> continuation) throws RewindException;
}
