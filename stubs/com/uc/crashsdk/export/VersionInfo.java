package com.uc.crashsdk.export;

/**
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export), which can't be had: the version written
 * into each crash log's header.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;
}
