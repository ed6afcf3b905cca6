package unet.org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the Chromium base ApplicationStatus bundled in the unet engine (not to be had
 * here): follows the activities' lifecycles and tells listeners the application's state.
 */
public class ApplicationStatus {
    public static final int HAS_RUNNING_ACTIVITIES = 1;
    public static final int HAS_PAUSED_ACTIVITIES = 2;
    public static final int HAS_STOPPED_ACTIVITIES = 3;
    public static final int HAS_DESTROYED_ACTIVITIES = 4;

    public interface ApplicationStateListener {
        void onApplicationStateChange(int newState);
    }

    private static final Map<Activity, Integer> sActivityStates = new HashMap<>();
    private static final List<ApplicationStateListener> sListeners = new ArrayList<>();
    private static boolean sInitialized;
    private static int sState = HAS_DESTROYED_ACTIVITIES;

    public static synchronized void initialize(Application application) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { onState(a, HAS_STOPPED_ACTIVITIES); }
            @Override public void onActivityStarted(Activity a) { onState(a, HAS_PAUSED_ACTIVITIES); }
            @Override public void onActivityResumed(Activity a) { onState(a, HAS_RUNNING_ACTIVITIES); }
            @Override public void onActivityPaused(Activity a) { onState(a, HAS_PAUSED_ACTIVITIES); }
            @Override public void onActivityStopped(Activity a) { onState(a, HAS_STOPPED_ACTIVITIES); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { onState(a, HAS_DESTROYED_ACTIVITIES); }
        });
    }

    public static synchronized void registerApplicationStateListener(ApplicationStateListener listener) {
        sListeners.add(listener);
    }

    public static synchronized int getStateForApplication() {
        return sState;
    }

    private static void onState(Activity activity, int state) {
        List<ApplicationStateListener> listeners;
        int newState;
        synchronized (ApplicationStatus.class) {
            if (state == HAS_DESTROYED_ACTIVITIES) {
                sActivityStates.remove(activity);
            } else {
                sActivityStates.put(activity, state);
            }
            // The application's state is that of its most active activity.
            newState = HAS_DESTROYED_ACTIVITIES;
            for (int s : sActivityStates.values()) {
                newState = Math.min(newState, s);
            }
            if (newState == sState) {
                return;
            }
            sState = newState;
            listeners = new ArrayList<>(sListeners);
        }
        for (ApplicationStateListener listener : listeners) {
            listener.onApplicationStateChange(newState);
        }
    }
}
