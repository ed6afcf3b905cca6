package com.uc.platform.privacy.api.asm;

import android.os.Build;

import j8.ProfileView;

// Returns an empty value while a privacy hook is active.
public class android_os_Build {
    /**
     * An empty string, not null, is returned while a hook is active.
     */
    public static String getSerial() {
        return ProfileView.getActive() != null ? "" : Build.getSerial();
    }
}
