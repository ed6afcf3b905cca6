package com.uc.crashsdk.export;

/**
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export): a custom log the app hands to
 * CrashApi.generateCustomLog.
 */
public class CustomLogInfo {
    public final String mLogType;
    public final StringBuffer mData;
    public boolean mUploadNow;

    public CustomLogInfo(StringBuffer data, String logType) {
        mData = data;
        mLogType = logType;
    }
}
