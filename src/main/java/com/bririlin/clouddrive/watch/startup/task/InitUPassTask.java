/*
 * MainThreadTask labelled "UPass" that registers a callback with the UnetEngineFactory instance on
 * its first execution only; when the callback fires, it logs "init finish" and starts
 * UnetInitializer.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.base.unet.UnetInitializer;
import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.sdk.ulog.LogFacade;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitUPassTask extends MainThreadTask {
    /**
     * The flag is static, so it is shared by all instances; compareAndSet in execute lets only the
     * first call flip it to true and register the callback, and later calls return at once.
     */
    private static final AtomicBoolean sIsInit = new AtomicBoolean(false);

    public InitUPassTask(int priority) {
        super(priority, "UPass");
    }

    @Override
    public Void execute() {
        if (!sIsInit.compareAndSet(false, true)) return null;

        UnetEngineFactory.getInstance().callAfterInit(iUnetEngine -> {
            LogFacade.info("InitUPassTask", "init finish");
            UnetInitializer.getInstance().start();
        });
        return null;
    }
}
