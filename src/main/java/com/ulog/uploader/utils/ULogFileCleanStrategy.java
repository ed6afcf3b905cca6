/*
 * UploadUtils.uploadFile reads this to decide whether to delete a file after a successful upload.
 */
package com.ulog.uploader.utils;

/**
 * What happens to a file after a successful upload.
 */
public enum ULogFileCleanStrategy {
    KEEP,
    DELETE_WHEN_SUCCESS
}
