/*
 * Sets up the download framework with an application context and an environment of factories, then
 * sends all framework logging to PlatformLog. A null environment falls back to
 * DefaultDownloadEnvironment, so its connections use BaseNetworkConnection. Each logger method
 * passes tag, pattern and arguments unchanged to the PlatformLog method of the same level.
 */
package com.uc.platform.base.service.download;

import android.content.Context;

import com.uc.platform.base.log.PlatformLog;

import app.download.DownloadContext;
import app.download.DownloadFactories;
import app.download.DownloadLog;

/**
 * 下载环境注入。
 */
public class UcDownloaderInitHelper {
    private static final String TAG = "Platform.UcDownloaderInitHelper";

    public static void init(Context context, DownloadFactories downloadEnvironment) {
        PlatformLog.d(TAG, "init download env:" + downloadEnvironment);
        // The environment must be chosen here because DownloadContext receives it only through
        // this call.
        DownloadContext.init(context,
                downloadEnvironment == null ? new DefaultDownloadEnvironment() : downloadEnvironment);
        DownloadLog.setLogger(new DownloadLog.Logger2() {

            public void v(String tag, String pattern, Object... args) {
                PlatformLog.v(tag, pattern, args);
            }

            // The throwable is passed along with the tag and pattern, so PlatformLog receives the
            // stack trace and not just the message.
            public void printErrStackTrace(final String tag, final Throwable tr, final String pattern, final Object... args) {
                PlatformLog.printErrStackTrace(tag, tr, pattern, args);
            }

            @Override
            public void w(String tag, String pattern, Object... args) {
                PlatformLog.w(tag, pattern, args);
            }

            @Override
            public void e(String tag, String pattern, Object... args) {
                PlatformLog.e(tag, pattern, args);
            }

            @Override
            public void i(String tag, String pattern, Object... args) {
                PlatformLog.i(tag, pattern, args);
            }

            @Override
            public void d(String tag, String pattern, Object... args) {
                PlatformLog.d(tag, pattern, args);
            }
        });
    }
}
