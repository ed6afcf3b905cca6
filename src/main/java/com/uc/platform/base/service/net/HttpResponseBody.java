/*
 * Response body held either as a byte buffer with a count of valid bytes, or as a stream read on
 * demand. Both stream readers consume the stream to its end and close it, so each stream yields
 * data once.
 */
package com.uc.platform.base.service.net;

import com.uc.platform.base.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseBody {

    private InputStream mSyncDataStream;
    private byte[] mData;
    private int mLength;

    public HttpResponseBody(byte[] data, int len){
        // len counts the valid bytes, which may be fewer than data.length.
        this.mData = data;
        this.mLength = len;
    }

    public HttpResponseBody(InputStream stream){
        this.mSyncDataStream = stream;
    }

    public byte[] data() {
        return mData;
    }

    public String dataString() {
        // Decodes only the first mLength bytes with the platform default charset; null data or
        // zero length gives an empty string.
        return mData != null && mLength != 0 ? new String(mData, 0, mLength) : "";
    }

    public int length() {
        return mLength;
    }

    public void setSyncBodyStream(InputStream stream) {
        mSyncDataStream = stream;
    }

    public InputStream syncBodyStream() {
        return mSyncDataStream;
    }
    public byte[] syncBodyStreamData() throws HttpException{
        // Reads to the end, turns an IOException into an HttpException, and closes the stream in
        // finally whether or not reading succeeded.
        try {
            return IOUtils.readAll(mSyncDataStream);
        } catch (IOException e) {
            throw HttpException.fromIOException(e);
        } finally {
            IOUtils.safeClose(mSyncDataStream);
        }
    }

    public String syncBodyStreamString() throws HttpException{
        try {
            // Same read, wrap and close sequence as syncBodyStreamData, returning text from
            // IOUtils.toString.
            return IOUtils.toString(mSyncDataStream);
        } catch (IOException e) {
            throw HttpException.fromIOException(e);
        } finally {
            IOUtils.safeClose(mSyncDataStream);
        }
    }

}
