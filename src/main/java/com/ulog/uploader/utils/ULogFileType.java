/*
 * Passed through the upload, the biz tag and retries to describe the file.
 */
package com.ulog.uploader.utils;

/**
 * What an uploaded file is: a day's log of a process, or an attachment found by a business module.
 */
public enum ULogFileType {
    STANDARD_ITRACE_LOG,
    ATTACHMENT
}
