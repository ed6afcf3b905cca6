/*
 * Checks the network engine's start sequence under Robolectric with a plain Application. The
 * context holder and the ContextChecker and DeviceInfoService registrations are made first,
 * because the init steps that follow run after them. initOnce then builds the engine, and
 * InitUPassTask starts it. The engine state is polled for at most 250 rounds of 20 ms sleeps,
 * about five seconds, with the main looper idled each round so posted start work can run, before
 * STARTED is asserted.
 */
package com.bririlin.clouddrive.watch.base.unet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bririlin.clouddrive.watch.startup.task.InitUPassTask;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.gate.ContextChecker;
import app.log.AppContextHolder;
import appinfo.AppInfoSharedApiImpl;
import service.ServiceLocator;
import sharedapi.DeviceInfoService;

/** The app's engine start: initOnce builds the engine, the UPass task starts it once init is done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnetInitializerTest {

    @Test
    public void initOnceThenUPassTaskStartsTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // A checker that answers true for every context lets the init steps go ahead without a
        // licence state.
        ServiceLocator.register(ContextChecker.class, context -> true);
        ServiceLocator.register(DeviceInfoService.class, new AppInfoSharedApiImpl(app));

        UnetInitializer.getInstance().initOnce(app);
        new InitUPassTask(0).execute();

        UnetEngineFactory factory = UnetEngineFactory.getInstance();
        for (int i = 0; i < 250 && factory.getEngineState() != UnetEngineFactory.EngineState.STARTED; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(UnetEngineFactory.EngineState.STARTED, factory.getEngineState());
    }
}
