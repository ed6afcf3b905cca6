/*
 * Declares a closeable byte source whose reads take a Kotlin coroutine continuation, reading into
 * a ByteBuffer, a byte array range, or with no buffer.
 */
package com.uc.base.net.unet.impl;

import java.io.Closeable;
import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

public interface CoroutineInputStream extends Closeable {
  Object read(ByteBuffer buffer, int initialPosition, Continuation<? super Integer> continuation);

  Object read(byte[] buffer, int offset, int length, Continuation<? super Integer> continuation);

  Object read(Continuation<? super Integer> continuation);
}
