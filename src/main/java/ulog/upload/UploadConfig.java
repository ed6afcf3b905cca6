/*
 * RetryManager treats only 0 as success; any other answer, whether a status or -1, counts as a
 * failed attempt.
 */
package ulog.upload;

import com.ulog.uploader.utils.ULogFileType;

import java.io.File;

/**
 * The transport of an upload: sends one file and answers the server's code (0 is success), the
 * HTTP status, or -1.
 */
public interface UploadConfig {
    int upload(ULogFileType type, File file, String channel, String errorMsg);
}
