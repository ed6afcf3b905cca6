/*
 * Front end for analytics: init sets up UTAnalytics once on a background worker, and each tracking
 * call is wrapped as a task on the shared TaskQueue. The init task goes to the head of the queue
 * and the worker runs tasks in order, so events queued before init are sent only after setup
 * finishes.
 */
package app.stat;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ut.mini.UTAnalytics;
import com.ut.mini.h_2;

import app.statdef.EventNameBuilder;

import sharedapi.DeviceInfoService;

import java.util.Map;

import service.ServiceLocator;

import profile.ProfileView;

import statconfig.StatSwitch;

import switches.FeatureSwitch;

public final class AnalyticsBridge {

    /**
     * initialized becomes true only at the end of the init task; initStarted keeps repeated init
     * calls from posting it again.
     */
    private static volatile boolean initialized = false;
    private static volatile boolean initStarted = false;

    public static void init(@NonNull final Application app, final boolean skipCache) {
        if (initStarted) {
            return;
        }
        initStarted = true;
        StatSwitch.secondary = false;
        StatSwitch.primary = false;

        // postFirst puts setup ahead of any events already queued. The start call below is still
        // needed because the worker thread has not been started before.
        TaskQueue.TaskQueueHolder.getInstance().postFirst(new Runnable() {
            @Override
            public void run() {

                    if (initialized) return;
                    final UTAnalytics ut = UTAnalytics.getInstance();
                    ut.d(app, new YunosDetector());
                    if (ServiceLocator.get(DeviceInfoService.class).isDebugMode()) {
                        FeatureSwitch.setEnabled(true);
                    }
                    h_2.p().A();
                    // skipCache true leaves the profile view unrefreshed.
                    if (!skipCache) {
                        ProfileView.getInstance().refresh(null);
                    }
                    initialized = true;
            }
        });

        TaskQueue.TaskQueueHolder.getInstance().start();
    }

    public static void trackEvent(int popLayer,
                                  EventNameBuilder arguments,
                                  Map<String, String> properties) {
        // Changes the caller's map by adding the event content under ev_ct.
        if (!TextUtils.isEmpty(arguments.getEventContent())) {
            properties.put("ev_ct", arguments.getEventContent());
        }

        String sceneId = arguments.getPageName();
        String spm = arguments.getEventName();
        String locator = arguments.getSpm();
        // popLayer is sent as the event id, getEventName as the event argument and getSpm as the
        // locator.
        TaskQueue.TaskQueueHolder.getInstance().post(new TrackTask(sceneId, popLayer, spm, locator, properties));
    }

    public static void trackCustomEvent(
            final String pageName, final int eventId,
            final String arg1, final String arg2, final String arg3,
            final String channel, final Map<String, String> extra) {
        TaskQueue.TaskQueueHolder.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        UtTracker.UtHitSender.sendCustomHit(pageName, eventId, arg1, arg2, arg3, channel, extra);
                    }
                }
        );
    }

    /**
     * Nothing is sent until the queued task runs on the worker.
     */
    public static void trackPage(final String pageName, final Map<String, String> properties) {
        long pageStart = System.currentTimeMillis();
        TaskQueue.TaskQueueHolder.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UtTracker.UtHitSender.sendPageHit(pageName, properties);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
