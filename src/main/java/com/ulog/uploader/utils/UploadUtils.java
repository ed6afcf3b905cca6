/*
 * uploadFile runs on the caller's thread and waits for the client config's upload to return a
 * code. It handles only that code, not exceptions. buildBizTag, buildHeader and sign are separate
 * helpers, and the caller chains them.
 */
package com.ulog.uploader.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import ulog.callback.UploadCallback;
import ulog.upload.RetryManager;
import ulog.upload.UploadClient;

/**
 * Sending one file through the client's transport and what follows from the server's code: 0 is a
 * success (told first, then the file is deleted if its strategy says so), anything else a failure
 * that is kept for a retry. Also the upload header, its signature and stream helpers.
 */
public class UploadUtils {
    public static void uploadFile(ULogFileType type, File file, UploadClient client, UploadCallback callback,
                                  String channel, String msg, Map<String, String> params,
                                  ULogFileCleanStrategy cleanStrategy) {
        // The code alone picks the path: 0 means success, and any other value, including a
        // negative one, means failure.
        int code = client.getConfig().upload(type, file, channel, msg);
        if (code == 0) {
            if (callback != null) {
                // The callback runs before the delete, so it can still read the file. With KEEP
                // the file is left in place.
                callback.onUploadSuccess(file, channel, msg, params);
            }
            if (cleanStrategy == ULogFileCleanStrategy.DELETE_WHEN_SUCCESS) {
                file.delete();
            }
        } else {
            // The file is handed to the retry queue, with the same type, channel, message and
            // strategy, before the callback hears of the failure.
            RetryManager.getInstance(client).add(type, file, channel, msg, cleanStrategy);
            if (callback != null) {
                callback.onUploadFailed(file, channel, msg, code, params);
            }
        }
    }

    /** The folder the client's day logs are in. */
    public static String getLogDir(UploadClient client) {
        return client.getBizType();
    }

    public static String buildBizTag(ULogFileType type, String fileName, String channel, String msg) {
        // A null channel or msg becomes an empty field. For example, ATTACHMENT, "a.zip", null,
        // "x" gives "ATTACHMENT;a.zip;;x".
        return type.name() + ";" + fileName + ";" + (channel == null ? "" : channel) + ";" + (msg == null ? "" : msg);
    }

    public static String buildHeader(String appId, String token, String tokenSecret, String version, String utdid,
                                     String encBizTag, int type) {
        // Values are concatenated exactly as given, with no encoding applied here, so any encoding
        // must already be done by the caller.
        return "appid=" + appId + "&token=" + token + "&tokensecret=" + tokenSecret + "&ver=" + version
                + "&utdid=" + utdid + "&biztag=" + encBizTag + "&type=" + type;
    }

    /** Lower-hex MD5 of the text. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking to 0..255 makes a negative byte print as two digits, so -1 becomes "ff".
                // The 16 digest bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, a null text included, ends here with an empty string instead of an
            // exception.
            return "";
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Decoding happens only after the loop, so a multi-byte character split across two reads
        // still decodes whole. The stream is read to its end but not closed.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * A null argument is ignored, and an IOException from close is swallowed. Other exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
