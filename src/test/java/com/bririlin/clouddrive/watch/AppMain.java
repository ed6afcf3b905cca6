/*
 * Starts the app in a Robolectric sandbox from a plain main method. main stores the route in a
 * system property and runs the nested Run test. Run starts the local servers, opens the launcher
 * or signs in and opens the routed page, then prints the application, the activity and the content
 * view tree. The static helpers share the server fields set by startServers, so it must run before
 * signIn, and open prepares shared storage before any activity is built. waitFor, next and open
 * advance the main looper themselves, so posted work runs inside them.
 */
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
        System.setProperty("app.route", String.join(" ", args).trim());
        // JUnitCore runs Run with its Robolectric runner, which builds the Android environment
        // that main itself lacks.
        Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTestHeader() + ": " + f.getTrace());
        // Failures are printed with their traces, and the exit status is 0 only when every test
        // passed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The servers the app talks to, as stand-ins on loopback, reached through its own settings;
     *  the drive holds the images and videos of the folder given (or none). */
    public static network.AccountGatewayServer gateway;
    public static drive.DriveServer drive;
    public static request.CmsServer cms;

    public static void startServers(java.io.File media) throws java.io.IOException {
        // Each server's address goes into ConfigStore before any activity opens, so the app
        // started afterwards finds these hosts in its settings.
        cms = new request.CmsServer();
        config.ConfigStore.putString("cms_server_host", cms.host());
        gateway = new network.AccountGatewayServer(120_000);
        config.ConfigStore.putString(network.NetworkRequester.URL_SETTING, gateway.url());
        drive = new drive.DriveServer(media).useAsApiHost();
    }

    /** Signs in from the launcher as a user does, by confirming its (new) QR code on the phone,
     *  and answers the page the login opens (home) once it is resumed. */
    public static Activity signIn(String mobile) {
        // String.valueOf turns a missing token into "null", so the wait below needs a token that
        // is present and differs from any left by an earlier sign-in.
        String before = String.valueOf(gateway.lastQrToken());
        Activity login = open("");
        waitFor(() -> gateway.lastQrToken() != null && !before.equals(gateway.lastQrToken()));
        // Confirms the newest token for the given mobile number, then waits until the login
        // activity finishes by itself.
        gateway.confirmQrToken(gateway.lastQrToken(), mobile);
        waitFor(login::isFinishing);
        return next(login);
    }

    /** Starts the activity that the one given has asked to start, as Android would. */
    public static Activity next(Activity from) {
        // The shadow hands out started intents in order. Null means nothing was started, and the
        // call fails naming the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new IllegalStateException("nothing started from " + from);
        // setup runs create, start and resume, and the idle then lets work posted during them run.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper (60 s of its clock) and lets the app's threads work (at least 18 s)
     *  until done holds. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on, so the wait still ends only
                // when done holds or the rounds run out.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so a condition that turns true in the last round still
        // passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Opens the launcher activity, or the page of a route name, as the app is started. */
    public static Activity open(String route) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Storage is set up before the activity is built, so its creation already sees it.
        watchStorage();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A route name replaces the launch intent with an explicit intent for the routed page.
        if (!route.isEmpty()) {
            intent = new Intent(app, routeClass(route));
        }
        Activity activity = Robolectric.buildActivity(
                intent.getComponent() == null ? null : activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The watch's shared storage as the device has it: its first volume is the external storage
     *  directory (Environment.isExternalStorageManager reads it; Robolectric's host has none), and
     *  the public directories (DCIM, ...) lie on it. */
    private static void watchStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        try {
            // Replaces the private static sCurrentUser with a user-0 environment whose only
            // external dir is the external storage directory. Reflection failures surface as
            // IllegalStateException.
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
        // An unknown route fails with its name instead of falling back to the launcher.
        if (page == null) throw new IllegalArgumentException("no page for route " + route);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class comes from the intent's component, and an unknown class name becomes
            // IllegalStateException.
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
                // An id without a resource entry makes the lookup throw, and the raw number is
                // printed instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(v.getId());
            }
        }
        // Marks hidden views, e.g. Button #ok (gone), and quotes text only when it is non-empty.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of children is indented two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) sb.append(dump(g.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws java.io.IOException {
            // A property of "page_home media" splits into the route and the media folder. An empty
            // property gives one empty string, so the launcher opens and the drive gets null.
            String[] args = System.getProperty("app.route", "").split(" ", 2);
            startServers(args.length > 1 ? new java.io.File(args[1]) : null);
            // a page other than the login's is opened as a signed-in user reaches it
            Activity a = args[0].isEmpty() || args[0].equals("page_login") ? open(args[0]) : signIn("13800000000");
            // When signing in ends on a page other than the route's, the routed page is opened
            // once more.
            if (!args[0].isEmpty() && !a.getClass().equals(routeClass(args[0]))) {
                // as a user reaches the page a moment later: the drive's access token is in
                waitFor(() -> com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager.getAccessToken() != null);
                a = open(args[0]);
            }
            System.out.println("Application: " + a.getApplication().getClass().getName());
            System.out.println("Activity: " + a.getClass().getName());
            // Only the tree under android.R.id.content is printed, leaving out the window decor.
            System.out.print(dump(a.getWindow().getDecorView().findViewById(android.R.id.content), ""));
        }
    }
}
