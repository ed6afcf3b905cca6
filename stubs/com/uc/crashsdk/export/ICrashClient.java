package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export): the app's callbacks.
 */
public interface ICrashClient {
    void onAddCrashStats(String process, int eventType, int count);

    void onClientProcessLogGenerated(String type, File file, String tag);

    void onCrashRestarting(boolean fast);

    String onGetCallbackInfo(String category, boolean fromCrash);

    void onLogGenerated(File file, String type);

    File onBeforeUploadLog(File file);
}
