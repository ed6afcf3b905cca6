/*
 * Listener passed to registerSessionNative. Each callback carries a name and, depending on the
 * event, a status, an error code, a part index or a byte count.
 */
package com.uc.clouddrive.upload;

public interface UploadStatusListener {
    void onStart(String name);

    void onStateChange(String name, int status);

    void onUpdateHash(String name);

    void onUploadDataFinish(String name, int currentPartIndex, long bytesProgress);

    void onSessionStateChange(String name, int status, int errorCode);

    void onSuccess(String name);

    void onFailure(String name, int errorCode);

    void onCancel(String name);

    void onRapidSuccess(String name);
}
