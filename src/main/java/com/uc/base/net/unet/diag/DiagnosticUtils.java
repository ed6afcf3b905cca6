/*
 * Stream helpers for the diagnostics code: bounded reading into a byte array, line-by-line reading
 * into a StringBuilder, and closing that swallows errors.
 */
package com.uc.base.net.unet.diag;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiagnosticUtils {
    /**
     * Returns null for a null stream. Otherwise it reads 32 KB chunks and stops once the total
     * passes maxLen, so the result can exceed maxLen by up to one chunk; maxLen 10 with a 40 KB
     * source returns 32 KB. The finally block closes the stream even when a read throws.
     */
    public static byte[] readAll(InputStream inputStream, int maxLen) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try {
            int totalLen = 0;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] bytes = new byte[32 * 1024];

            while (true) {
                int len = inputStream.read(bytes);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(bytes, 0, len);
                totalLen += len;
                if (totalLen > maxLen) {
                    break;
                }
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            DiagnosticUtils.safeClose(inputStream);
        }

    }

    /**
     * Rewrites every line ending as a single newline. It decodes with the platform default charset
     * and leaves the stream open for the caller to close.
     */
    public static void readToBuffer(StringBuilder outBuffer, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            outBuffer.append(line).append("\n");
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
