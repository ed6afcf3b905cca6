/*
 * Receives the outcome of a delete request: the result data, or an error code and message.
 */
package com.bririlin.clouddrive.watch.apiimpl;

import com.bririlin.clouddrive.watch.components.baselist.model.DeleteResultData;

public interface DeleteResultCallback {
    void onSuccess(DeleteResultData data);

    void onError(int errorCode, String errorMsg);
}
