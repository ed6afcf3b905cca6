package com.uc.platform.privacy.api.asm;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import j8.ProfileView;
import j8.PrivacyHook;

// Delegates to the active privacy hook, if any, instead of the system API.
public class android_location_LocationManager {
    public static Location getLastKnownLocation(
            LocationManager self, String provider) {
        // No hook method is consulted here: while any hook is active the result is null, so
        // callers must handle a missing location.
        return ProfileView.getActive() != null ? null : self.getLastKnownLocation(provider);
    }

    public static void requestLocationUpdates(
            LocationManager self,
            String provider,
            long minTime,
            float minDistance,
            LocationListener listener) {
        PrivacyHook hook = ProfileView.getActive();
        if (hook != null) {
            hook.requestLocationUpdates(self, provider, minTime, minDistance, listener);
        } else {
            self.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    public static void requestLocationUpdates(
            LocationManager self,
            String provider,
            long minTime,
            float minDistance,
            LocationListener listener,
            Looper looper) {
        // Same routing as the overload above, with the Looper passed along on both paths.
        PrivacyHook hook = ProfileView.getActive();
        if (hook != null) {
            hook.requestLocationUpdates(self, provider, minTime, minDistance, listener, looper);
        } else {
            self.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }
    }

    public static void requestSingleUpdate(
            LocationManager self,
            String provider,
            LocationListener listener,
            Looper looper) {
        PrivacyHook hook = ProfileView.getActive();
        if (hook != null) {
            hook.requestSingleUpdate(self, provider, listener, looper);
        } else {
            self.requestSingleUpdate(provider, listener, looper);
        }
    }
}
