/*
 * Sets up process-wide services once the Application exists. It runs logging, config, context,
 * display metrics, window and resource setup, then builds the mobile platform with stat, HTTP,
 * security and APK-info services, starts the thread pools and configures the network utility. The
 * Application is kept in a static field that getApplication returns. initialize must run before
 * any code that reads that field or uses the platform services.
 */
package com.bririlin.clouddrive.watch;

import android.app.Application;
import android.content.Context;

import com.bririlin.clouddrive.watch.utils.network.Network;
import com.uc.platform.base.MobilePlatform;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;

import app.context.ContextHolder;
import appbase.AppConfig;
import appbase.DisplayHolder;
import appbase.LogConfig;
import config.ConfigStore;
import app.init.ThreadPoolInitializer;
import resinit.ResourceInit;
import windowconfig.WindowConfig;

public class AppInitializer {
    private static Application application;

    public static void initialize(Context context, Application app) {
        LogConfig.init(context);
        AppConfig.init(context);
        ContextHolder.getInstance().init(context);
        DisplayHolder.displayMetrics = context.getResources().getDisplayMetrics();
        WindowConfig.init(context);
        ResourceInit.init(context);
        LogConfig.setEnabled(false);
        application = app;
        MobilePlatform.Builder builder = new MobilePlatform.Builder(app);
        builder.statService(new StatServiceImpl());
        builder.httpService(new SysHttpService());
        builder.securityGuardService(new SecurityGuardServiceImpl());
        // The ApkInfoServiceImpl constructor ignores its marker argument, so null is passed.
        builder.apkInfoService(new ApkInfoServiceImpl(null));
        MobilePlatform.init(builder.build());
        ThreadPoolInitializer.initThreadPools();
        // The cache option is read from the config store, with true given as the default argument.
        Network.setCacheOptEnabled(ConfigStore.getBoolean("cms_network_util_cache_opt_enable", true));
        Network.setEnv(AppConfig.getEnv());
    }

    /**
     * Returns null until initialize has run.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Reports fixed product, subversion, platform id, version name and build sequence strings to
     * the platform, and none of them depends on runtime state.
     */
    private static class ApkInfoServiceImpl implements IApkInfoService {
        private ApkInfoServiceImpl() {
        }

        ApkInfoServiceImpl(ConstructorMarker constructorMarker) {
            this();
        }

        @Override
        public String getAppPrd() {
            return "watch_drive";
        }

        @Override
        public String getAppSubversion() {
            return "release";
        }

        @Override
        public String getAppPfid() {
            return "3300";
        }

        @Override
        public String getAppVersionName() {
            return "1.1.0.5";
        }

        @Override
        public String getAppBuildSequence() {
            return "251230193057";
        }
    }
}
