/*
 * Stream helpers that drain an InputStream into an OutputStream, a byte array or a string through
 * a fixed buffer. safeClose closes resources while printing, not throwing, any close error.
 * readAll and both toString variants always close the input they are given, even when reading
 * fails; copyStream closes its streams only when asked.
 */
package com.uc.platform.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static void copyStream(InputStream source, OutputStream target, boolean autoClose) throws IOException {
        try {
            byte[] buf = new byte[65536];
            int cnt;
            // Stops at end of stream (-1) and also on a read that returns 0.
            while ((cnt = source.read(buf)) > 0) {
                target.write(buf, 0, cnt);
            }
            return;
        } finally {
            // Closing runs in finally, so a failed read or write still releases both streams when
            // autoClose is true; close errors are only printed.
            if (autoClose) {
                IOUtils.safeClose(source);
                IOUtils.safeClose(target);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        // Null input returns null, whereas toString returns an empty string for null.
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 16];
            int count;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            return os.toByteArray();
        } finally {
            IOUtils.safeClose(os);
            // The caller's stream is closed as well, so it cannot be read again after this call.
            IOUtils.safeClose(in);
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 将输入流的内容以 UTF-8 转换为字符串 这种方式只适合使用进行少量数据的读取，不适合大量读取
     */
    public static String toString(InputStream in) throws IOException {
        return toString(in, "UTF-8");
    }


    /**
     * 将输入流的内容以指定方式转换为字符串 这种方式只适合使用进行少量数据的读取，不适合大量读取
     */
    public static String toString(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }

        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 16];
            int count;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }

            // An unknown charset name throws UnsupportedEncodingException, which is an IOException
            // and reaches the caller after both streams are closed.
            return os.toString(charset);
        } finally {
            IOUtils.safeClose(os);
            IOUtils.safeClose(in);
        }
    }

}
