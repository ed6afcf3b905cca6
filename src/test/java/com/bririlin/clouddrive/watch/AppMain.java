package com.bririlin.clouddrive.watch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The app's start under Robolectric: the manifest's Application, then the launcher activity (or
 * the page of the route name given), the main looper idled, and the screen's view tree printed.
 * mvn -q test-compile exec:exec@robolectric-main [-Dmain.args=page_home]
 */
public final class AppMain {

    public static void main(String[] args) {
        // a system property: Robolectric loads the run in a class loader of its own
        System.setProperty("app.route", args.length > 0 ? args[0].trim() : "");
        Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTestHeader() + ": " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Opens the launcher activity, or the page of a route name, as the app is started. */
    public static Activity open(String route) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        watchStorage();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!route.isEmpty()) {
            intent = new Intent(app, routeClass(route));
        }
        Activity activity = Robolectric.buildActivity(
                intent.getComponent() == null ? null : activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The watch's shared storage as the device has it: its first volume is the external storage
     *  directory (Environment.isExternalStorageManager reads it; Robolectric's host has none). */
    private static void watchStorage() {
        try {
            java.lang.reflect.Field user = android.os.Environment.class.getDeclaredField("sCurrentUser");
            user.setAccessible(true);
            user.set(null, new android.os.Environment.UserEnvironment(0) {
                @Override
                public java.io.File[] getExternalDirs() {
                    return new java.io.File[] {android.os.Environment.getExternalStorageDirectory()};
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of a route name, as the app's router finds it. */
    private static Class<?> routeClass(String route) {
        Class<?> page = dialog.DialogRouter.findActivityClass(route);
        if (page == null) throw new IllegalArgumentException("no page for route " + route);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view tree with ids and texts, one view a line. */
    public static String dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(dump(g.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws java.io.IOException {
            // the servers the app talks to, as stand-ins on loopback, reached through its own settings
            config.ConfigStore.putString("cms_server_host", new request.CmsServer().host());
            config.ConfigStore.putString(network.NetworkRequester.URL_SETTING, new network.AccountGatewayServer(120_000).url());
            new drive.DriveServer(null).useAsApiHost();
            Activity a = open(System.getProperty("app.route", ""));
            System.out.println("Application: " + a.getApplication().getClass().getName());
            System.out.println("Activity: " + a.getClass().getName());
            System.out.print(dump(a.getWindow().getDecorView().findViewById(android.R.id.content), ""));
        }
    }
}
