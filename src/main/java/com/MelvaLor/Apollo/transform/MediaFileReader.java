/*
 * Forwards each reader call to a static native function, passing the handle given to the private
 * constructor, so no code outside this class can create an instance. Reads clamp the requested
 * length to the buffer's size. Every native call that fails to link is caught, printed and turned
 * into a default result.
 */
package com.MelvaLor.Apollo.transform;

import com.MelvaLor.Apollo.annotations.Keep;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class MediaFileReader implements IMediaFileReader{



    @Override
    public int read(ByteBuffer buffer, int length) {

        if(buffer == null){
            throw new NullPointerException("buffer cannot be null");
        }

        if(!buffer.isDirect()){
            throw new IllegalArgumentException("must use direct buffer when reading with ByteBuffer");
        }

        // The clamp uses capacity, not remaining space: a 4096-byte buffer asked for 10000 bytes
        // reads at most 4096.
        int bytesToRead = length;
        if(buffer.capacity() < length){
            bytesToRead = buffer.capacity();
        }

        int length2 = -1;
        try{
            length2 = _read(mNativeHandle, buffer, bytesToRead);
            // On success the limit becomes the count read, so a 1500-byte read leaves limit 1500.
            // A negative result or a link error leaves the limit unchanged.
            if(length2 >= 0){
                ((Buffer) buffer).limit(length2);
            }
        }
        catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }

        return length2;
    }

    @Override
    public int read(byte[] buffer, int length) {

        if(buffer == null){
            throw new NullPointerException("buffer cannot be null");
        }

        int bytesToRead = length;
        // A 512-byte array asked for 2048 bytes passes 512 to _read, and a negative length is
        // passed through unchanged.
        if(buffer.length < length){
            bytesToRead = buffer.length;
        }

        int length2 = -1;
        try {
            length2 = _read(mNativeHandle, buffer, bytesToRead);
        } catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }

        return length2;
    }

    @Override
    public boolean seek(long pos) {
        try {
            return _seek(mNativeHandle, pos);
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
        // False also covers a link error, so callers cannot tell it apart from a failed seek.
        return false;
    }

    @Override
    public long getReadPosition() {
        try{
            return _getReadPosition(mNativeHandle);
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
        // Returns 0 when the native method is missing.
        return 0;
    }

    @Override
    public void close() {
        try{
            _close(mNativeHandle);
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    @Override
    public void interrupt() {
        try{
            _interrupt(mNativeHandle);
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    @Keep
    private MediaFileReader(long nativeHandle){
        mNativeHandle = nativeHandle;
    }

    private final long mNativeHandle;

    private static native void _close(long nativeHandle);
    private static native long _getReadPosition(long nativeHandle);
    private static native void _interrupt(long nativeHandle);
    private static native int _read(long nativeHandle, ByteBuffer buffer, int length);
    private static native int _read(long nativeHandle, byte[] buffer, int length);
    private static native boolean _seek(long nativeHandle, long position);
}
