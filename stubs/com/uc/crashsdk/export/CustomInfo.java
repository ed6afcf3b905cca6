package com.uc.crashsdk.export;

/**
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export): its settings. The stand-in honours the
 * log folder, the file count limits, stat reporting and the upload address (mCrashLogUploadUrl; no
 * upload while it is unset); the rest are kept as given.
 */
public class CustomInfo {
    public int mProductHardcode;
    public String mAppId;
    public int mUnexpDelayMillSeconds;
    public int mUnexpSubTypes;
    public boolean mEnableStatReport;
    public int mMaxBuiltinLogFilesCount;
    public int mMaxCustomLogFilesCount;
    public int mMaxUploadBytesPerDay;
    public int mMaxUploadBuiltinLogCountPerDay;
    public int mMaxUploadCustomLogCountPerDay;
    public int mLogMaxUploadBytesLimit;
    public int mLogMaxBytesLimit;
    public int mMaxCustomLogCountPerTypePerDay;
    public boolean mDebug;
    public boolean mBackupLogs;
    public boolean mPrintStackInfos;
    public boolean mDumpHprofDataForJavaOOM;
    public String mCrashLogsFolderName;
    public String mCrashLogUploadUrl;
}
