/*
 * Application entry point that wires startup in two phases. attachBaseContext registers service
 * implementations in ServiceLocator, prepares the encryption library, works out which process is
 * running and configures threading. onCreate then runs AppInitializer, the launcher, the account
 * service and the startup tasks. The process name and the main-process and skip flags written in
 * the first phase are also handed to ProcessUtils and read later, so the Android callback order
 * matters.
 */
package com.bririlin.clouddrive.watch;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bririlin.clouddrive.watch.apiimpl.AppStatImpl;
import com.bririlin.clouddrive.watch.apiimpl.BackupIdProviderImpl;
import com.bririlin.clouddrive.watch.apiimpl.RouterProduct;
import com.bririlin.clouddrive.watch.apiimpl.ToastImpl;
import com.bririlin.clouddrive.watch.apiimpl.UcParamProvider;
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl;
import com.bririlin.clouddrive.watch.feature.license.AgreeLicenseChecker;
import com.bririlin.clouddrive.watch.feature.license.LicenseChecker;
import com.bririlin.clouddrive.watch.startup.QuarkLauncher;
import com.uc.encrypt.EncryptHelper;
import com.uc.platform.base.util.ProcessUtils;

import accountservice.AccountServiceHolder;
import appbase.AppConfig;
import appbase.LogConfig;
import app.gate.ContextChecker;
import appinfo.AppInfoSharedApiImpl;
import dialog.DialogRouter;
import process.ProcessNameResolver;
import processconfig.ProcessConfig;
import processfilter.ProcessFilter;
import processstate.ProcessState;
import resinit.ResourceInit;
import service.BackupIdProvider;
import service.ServiceConfig;
import service.ServiceLocator;
import service.StatisticsService;
import service.ToastService;
import serviceapi.EncryptServiceApi;
import sharedapi.DeviceInfoService;
import settings.AppSettingsService;
import startuptasks.StartupTasks;
import threadconfig.ThreadConfig;

public class BrowserApplication extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // One catch-all covers everything here, so a failing step only prints a trace. The rest of
        // the block is skipped, but the app still starts.
        try {
            AppConfig.init(context);
            AppConfig.setApplication(this);
            LogConfig.setEnabled(false);
            ResourceInit.init(context);
            // These registrations must come before any ServiceLocator.get call, such as the key
            // lookup for EncryptHelper below.
            ServiceLocator.register(EncryptServiceApi.class, new AppSettingsService(this));
            ServiceLocator.register(ContextChecker.class, new AgreeLicenseChecker());
            ServiceLocator.register(ServiceConfig.class, new UcParamProvider());
            ServiceLocator.register(StatisticsService.class, new AppStatImpl());
            ServiceLocator.register(BackupIdProvider.class, new BackupIdProviderImpl());
            ServiceLocator.register(ToastService.class, new ToastImpl());
            ServiceLocator.register(DeviceInfoService.class, new AppInfoSharedApiImpl(this));
            System.currentTimeMillis();
            com.uc.encrypt.e_2.c().h(ProcessConfig.instance.isUdriveTest());
            // When encryption setup succeeds, the listener schedules the channel registration that
            // depends on the network engine.
            com.uc.encrypt.e_2.c().addInitListener(new EncryptInitListener());
            try {
                ProcessState.processName = ProcessNameResolver.resolve();
                // This is the main process only when the resolved name equals the package name, so
                // a process named as the package plus ":remote" gets false.
                ProcessState.isMainProcess = getPackageName().equals(ProcessState.processName);
                System.currentTimeMillis();
                // The encryption key is set up only in the main process and only after the license
                // check passes.
                if (ProcessState.isMainProcess && LicenseChecker.isLicensed(context)) {
                    EncryptHelper.j(context, ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
                }
                ProcessUtils.setCurrentProcessName(ProcessState.processName);
                ProcessUtils.setIsMainProcess(ProcessState.isMainProcess);
                if (ProcessFilter.isExcluded(ProcessState.processName)) {
                    ProcessState.skipInit = true;
                }
                System.currentTimeMillis();
            } catch (Throwable e) {
                e.printStackTrace();
                ProcessState.skipInit = true;
                ProcessState.processName = "";
            }
            // Threads are daemon, not reused and tied to the main looper. This sits outside the
            // inner try, so it still runs when process detection fails.
            ThreadConfig.ThreadConfigBuilder newBuilder = ThreadConfig.newBuilder();
            newBuilder.setDaemon(true);
            newBuilder.setReuse(false);
            newBuilder.setLooper(Looper.getMainLooper());
            ThreadConfig.init(newBuilder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // AppInitializer runs first, so the platform services and the stored Application exist
        // before the later steps.
        AppInitializer.initialize(getApplicationContext(), this);
        try {
            // The launcher is looked up by reflection
            QuarkLauncher.class.getMethod("init", Application.class).invoke(null, this);
        } catch (Exception e) {
            // A launcher failure is only printed and startup continues.
            e.printStackTrace();
        }
        // The account service is initialised in every process, before super.onCreate. Starting and
        // binding happen only in the main process below.
        AccountServiceHolder.getInstance().getAccountService().init(this);
        super.onCreate();
        StartupTasks.run();
        if (ProcessState.isMainProcess) {
            AccountServiceHolder.getInstance().getAccountService().start(this);
            AccountServiceHolder.getInstance().getAccountService().bind(this);
            // The backup model subscribes to the login, logout and refresh events when first touched.
            BackupModelImpl.INSTANCE.getClass();
        }
        // Dialog routes are registered in every process, after the main-process work.
        DialogRouter.registerRoute(new RouterProduct());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
