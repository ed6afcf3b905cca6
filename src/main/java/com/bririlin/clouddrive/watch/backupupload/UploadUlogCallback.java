/*
 * Writes upload statistics to the log under the tag UploadStat, using only args[0] and ignoring
 * type, so args must not be empty.
 */
package com.bririlin.clouddrive.watch.backupupload;

import com.uc.clouddrive.common.UploadJNICallback;
import com.uc.sdk.ulog.LogFacade;

public class UploadUlogCallback implements UploadJNICallback {
    @Override
    public void callback(int type, String[] args) {
        LogFacade.info("UploadStat", args[0]);
    }
}
