/*
 * Holds a response body in one of two forms, chosen by the constructor: an InputStream for sync
 * requests, or a byte array with a count of valid bytes for async ones. HttpResponse picks the
 * stream readers or the array readers according to its request mode.
 */
package com.uc.base.net.unet;

import com.uc.base.net.unet.impl.UnetUtils;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseBody {
    private byte[] mData;       // 存放二进制类型
    /**
     * Number of valid bytes in mData, which can be fewer than the array's length; it stays 0 for a
     * body built from a stream.
     */
    private int mLength;
    private InputStream mSyncDataStream; // 同步返回的数据流

    public HttpResponseBody(InputStream inputStream) {
        mSyncDataStream = inputStream;
    }

    public HttpResponseBody(byte[] data, int len) {
        mData = data;
        mLength = len;
    }

    /**
     * 异步获取Response的二进制内容
     */
    public byte[] data() {
        return mData;
    }

    /**
     * 异步获取Response的String内容
     */
    public String dataString() {
        // Decodes only the first mLength bytes with the platform default charset; for example, a
        // 10-byte array with length 4 gives the text of 4 bytes.
        return (mData == null || mLength == 0) ? "" : new String(mData, 0, mLength);
    }

    /**
     * 获取响应体长度
     */
    public int length() {
        return mLength;
    }

    /**
     * 设置存放body数据的流
     */
    public void setSyncBodyStream(InputStream inputStream) {
        mSyncDataStream = inputStream;
    }

    /**
     * 本次请求的响应流
     */
    public InputStream syncBodyStream() {
        return mSyncDataStream;
    }

    /**
     * 返回响应的二进制字节数据
     * @throws HttpException
     */
    public byte[] syncBodyStreamData() throws HttpException {
        try {
            return UnetUtils.readAll(mSyncDataStream);
        } catch (IOException e){
            throw HttpException.fromIOException(e);
        } finally {
            // The stream is closed whether the read succeeds or fails, so a later read finds it
            // closed.
            UnetUtils.safeClose(mSyncDataStream);
        }
    }

    public String syncBodyStreamString() throws HttpException {
        try {
            return UnetUtils.toString(mSyncDataStream, "UTF-8");
        } catch (IOException e){
            throw HttpException.fromIOException(e);
        } finally {
            UnetUtils.safeClose(mSyncDataStream);
        }
    }
}
