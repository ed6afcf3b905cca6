/*
 * Implements the helper the native engine receives at start-up. The token, encrypt and decrypt
 * calls go to the wrapped BizHelper. File access goes through the context's ContentResolver, so
 * native code can read content URIs it cannot open by path. getFileFd hands over a raw descriptor,
 * while readRandomPart opens the URI afresh on each call, reads one range and closes everything
 * again.
 */
package com.uc.clouddrive.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.uc.clouddrive.common.IUploadHelper;

import uploadbiz.BizHelper;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class UploadHelper implements IUploadHelper {
    Context context_;
    BizHelper bizHelper_;

    public UploadHelper(Context context, BizHelper bizHelper) {
        context_ = context;
        bizHelper_ = bizHelper;
    }

    @Override
    public String calcXPanToken(String s) {
        return bizHelper_.calcXPanToken(s);
    }

    @Override
    public void openFile(final String file_uri, final String mode, final String sha1, final int fd) {

    }

    /**
     * Returns -1 when the provider yields null or opening throws, for example for an unknown URI
     * or a missing permission.
     */
    @Override
    public int getFileFd(final String file_uri) {
        Uri uri = Uri.parse(file_uri);
        ContentResolver contentResolver = context_.getContentResolver();
        int fd = -1;

        try {
            ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (fileDescriptor != null) {
                // detachFd transfers ownership: the ParcelFileDescriptor will no longer close this
                // descriptor, so whoever receives the int must close it.
                fd = fileDescriptor.detachFd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fd;
    }

    // Reads up to len bytes starting at offset of the content URI into data; returns the count read
    @Override
    public int readRandomPart(final String fid, final long offset, byte[] data, final int len) {
        Uri uri = Uri.parse(fid);
        ContentResolver contentResolver = context_.getContentResolver();
        ParcelFileDescriptor fileDescriptor = null;
        FileInputStream stream = null;
        int size = 0;
        FileChannel channel = null;

        try {
            // If the provider returns null, the next line throws a NullPointerException, which is
            // caught, so the method returns 0.
            fileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            stream = new FileInputStream(fileDescriptor.getFileDescriptor());

            channel = stream.getChannel();
            channel.position(offset);
            // FileChannel.read returns -1 at end of stream, and that value is passed through; an
            // offset past the end gives -1, not 0. A len larger than data.length makes wrap throw,
            // which is caught, so the result is 0.
            size = channel.read(ByteBuffer.wrap(data, 0, len));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are only printed; the byte count already read is still returned.
            try {
                if (channel != null) {
                    channel.close();
                }

                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    @Override
    public String encrypt(String s) {
        // Null or empty input returns "" without reaching BizHelper.
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return bizHelper_.encrypt(s);
    }

    @Override
    public String decrypt(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return bizHelper_.decrypt(s);
    }

    @Override
    public void closeFile(int i) {
    }

    @Override
    public void getFileTimeInfo(String file_uri, String create_time, String update_time) {

    }
}
