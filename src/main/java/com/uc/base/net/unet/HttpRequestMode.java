/*
 * Declares three request modes: SYNC, ASYNC and STREAM_ASYNC, with no attached behaviour.
 */
package com.uc.base.net.unet;

public enum HttpRequestMode {
    SYNC,
    ASYNC,
    STREAM_ASYNC
}
