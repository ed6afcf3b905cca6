/*
 * Entry point that hands the host's services to the platform. A Builder collects the application
 * and the service implementations and checks them. When no HTTP service is given it uses a system
 * one. It then starts the downloader and constructs a MobilePlatform, whose constructor passes
 * everything to PlatformInnerAPI.init. The built instance must then go to init, which stores it as
 * the process-wide singleton. A second init call keeps the first instance and only logs an error.
 * A second build fails earlier, because PlatformInnerAPI.init throws once it is already set.
 */
package com.uc.platform.base;

import android.app.Application;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.download.UcDownloaderInitHelper;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;
import com.uc.platform.base.service.stat.IStatService;

import app.download.DownloadFactories;

public class MobilePlatform {
    /**
     * Volatile so that isInitialize, which reads without the lock, sees the instance published by
     * init.
     */
    private static volatile MobilePlatform sInstance;
    private static final String TAG = "Platform.MobilePlatform";

    /**
     * Services become reachable through PlatformInnerAPI here, at construction, so isInitialize
     * can still be false while they are already usable.
     */
    private MobilePlatform(Application application, IStatService statService, IHttpService httpService, IApkInfoService apkInfoService, ISecurityGuardService iSecurityGuardService) {
        PlatformInnerAPI.init(application, statService, httpService, apkInfoService, iSecurityGuardService);
    }

    public static MobilePlatform init(MobilePlatform mobilePlatform) {
        if (mobilePlatform == null) {
            throw new RuntimeException("MobilePlatform init, mobilePlatform should not be null.");
        }

        // The lock makes concurrent init calls agree on a single winner.
        synchronized (MobilePlatform.class) {
            if (sInstance == null) {
                sInstance = mobilePlatform;
            } else {
                PlatformLog.e(TAG, "MobilePlatform instance is already set. this invoking will be ignored");
            }
        }

        // Returns the stored instance, which is not the argument when an earlier call already set
        // it.
        return sInstance;
    }

    public static boolean isInitialize() {
        return sInstance != null;
    }

    public static void setLogIml(PlatformLog.PlatformLogImp logIml) {
        PlatformLog.setPlatformLogImp(logIml);
    }

    public static class Builder {
        private final Application application;
        private IStatService statService;
        private IHttpService httpService;
        private IApkInfoService apkInfoService;
        private ISecurityGuardService securityGuardService;
        /**
         * Optional; passed as it is to the downloader helper, so it may be null.
         */
        private DownloadFactories downloadEnvironment;

        public Builder(Application application) {
            this.application = application;
            // The field is assigned before this check, but the throw still stops the builder from
            // being returned.
            if (application == null)
                throw new RuntimeException("application is null!");
        }

        public Builder statService(IStatService service) {
            this.statService = service;
            return this;
        }

        public Builder securityGuardService(ISecurityGuardService service) {
            this.securityGuardService = service;
            return this;
        }

        /**
         * set the http client implementation.
         */
        public Builder httpService(IHttpService service) {
            this.httpService = service;
            return this;
        }

        public Builder apkInfoService(IApkInfoService service) {
            this.apkInfoService = service;
            return this;
        }

        public MobilePlatform build() {
            // The required services are checked in the order stat, security guard, then apk info,
            // and the first missing one throws.
            if (statService == null) throw new RuntimeException("platform init, statService is null");

            if (securityGuardService == null)
                throw new RuntimeException("platform init, securityGuardService is null");

            if (apkInfoService == null)
                throw new RuntimeException("platform init, apkInfoService is null");

            // Only the HTTP service is optional; for example, build() with no httpService call
            // falls back to SysHttpService.
            if (httpService == null) {
                PlatformLog.w(TAG, "httpServer is null, just use system urlconnection for network service!");
                httpService = new SysHttpService();
            }

            // 下载功能的初始化
            UcDownloaderInitHelper.init(application, downloadEnvironment);

            // This throws if PlatformInnerAPI was already initialized, and by then the downloader
            // initialization above has already run.
            return new MobilePlatform(application, statService, httpService, apkInfoService, securityGuardService);
        }

        public Builder downloadEnvironment(DownloadFactories downloadEnvironment) {
            this.downloadEnvironment = downloadEnvironment;
            return this;
        }
    }
}
