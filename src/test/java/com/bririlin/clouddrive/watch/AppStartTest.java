/*
 * Checks what the app's startup leaves behind: services in ServiceLocator keyed by class, a
 * resumed LoginActivity with its tab layout, and startup tasks in dependency order. No Config
 * overrides the application, so Robolectric builds BrowserApplication and runs its startup before
 * the test body.
 */
package com.bririlin.clouddrive.watch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gate.ContextChecker;
import container.AppContainer;
import res.R;
import service.BackupIdProvider;
import service.ServiceConfig;
import service.ServiceLocator;
import service.StatisticsService;
import service.ToastService;
import sharedapi.DeviceInfoService;

/** The app starts as Android starts it: the manifest's Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRunsTheStartupGraphAndTheLauncherScreenResumes() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrowserApplication);

        // the services registered in attachBaseContext, under the keys their callers ask for
        for (Class<?> key : List.of(ContextChecker.class, ServiceConfig.class, StatisticsService.class,
                BackupIdProvider.class, ToastService.class, DeviceInfoService.class)) {
            // The key's name is the failure message, so a missing service names itself.
            assertNotNull(key.getName(), ServiceLocator.get(key));
        }
        // The registered ContextChecker is expected to reject the application context.
        assertFalse(ServiceLocator.get(ContextChecker.class).test(app));

        // An empty route builds the activity of the package's launch intent.
        Activity launcher = AppMain.open("");
        assertTrue(launcher instanceof LoginActivity);
        assertTrue(launcher.isResumed());
        assertTrue(launcher.findViewById(R.id.tab_layout) instanceof TabLayout);

        // the startup graph ran each phase's tasks after those they depend on
        List<Integer> ran = AppContainer.getInstance().getExecutedTasks();
        // containsAll comes first because indexOf gives -1 for a missing id, which would make the
        // order checks below pass or fail for the wrong reason.
        assertTrue(ran.toString(), ran.containsAll(List.of(0, 1, 2, 6, 10, 11, 12, 41, 48, 34, 28, 50, 63, 26, 29, 16, 1008, 1021, 1026)));
        assertTrue(ran.indexOf(0) < ran.indexOf(1) && ran.indexOf(1) < ran.indexOf(2) && ran.indexOf(2) < ran.indexOf(41));
        assertTrue(ran.indexOf(10) < ran.indexOf(34) && ran.indexOf(12) < ran.indexOf(63));
    }
}
