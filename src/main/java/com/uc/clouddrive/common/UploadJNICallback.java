/*
 * Result callback passed to native calls, carrying a code and string arguments.
 */
package com.uc.clouddrive.common;

import org.json.JSONException;

public interface UploadJNICallback {
    void callback(int resultCode, String[] args) throws JSONException;
}
