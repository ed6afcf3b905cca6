/*
 * Holds a request and a buffer. Each doRead passes both to the static
 * UnetHttpRequest.readRequestBody, so every call reads into the same buffer.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpRequest;

import java.nio.ByteBuffer;

/**
 * The last link of a body read: reads the next part of the response body into the buffer.
 */
public class ReadBodyChain implements HttpRequest.ReadHandler {
    private final UnetHttpRequest mRequest;
    private final ByteBuffer mBuffer;

    public ReadBodyChain(UnetHttpRequest request, ByteBuffer buffer) {
        mRequest = request;
        mBuffer = buffer;
    }

    @Override
    public void doRead() {
        UnetHttpRequest.readRequestBody(mRequest, mBuffer);
    }
}
