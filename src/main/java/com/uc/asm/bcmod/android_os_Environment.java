package com.uc.asm.bcmod;

import java.io.File;

import app.log.AppContextHolder;

public class android_os_Environment {

    /**
     * Returns the app's external files directory, or null if it cannot be obtained.
     */
    public static File getSafeExternalDirectory() {
        File result = null;
        try {
            result = AppContextHolder.getContext().getExternalFilesDir(null);
        } catch (Exception e) {
        }
        return result;
    }
}
