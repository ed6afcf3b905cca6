/*
 * Turns a typed ResponseCallback for delete requests into DeleteResultCallback calls. A network
 * error or an empty body becomes onError, and a non-null body becomes onSuccess.
 */
package com.bririlin.clouddrive.watch.apiimpl;

import android.util.Log;

import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback;
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteResultData;

public final class DeleteFilesCallback extends ResponseCallback<DeleteResultData> {
    final DeleteResultCallback callback;

    DeleteFilesCallback(DeleteResultCallback deleteResultCallback, kotlin.reflect.KClass<DeleteResultData> responseType) {
        super(responseType);
        this.callback = deleteResultCallback;
    }

    @Override
    public void onError(int i, String str) {
        Log.e("DeleteRepository", "deleteFiles error, errorCode = " + i + ", errorMsg = " + str);
        DeleteResultCallback deleteResultCallback = this.callback;
        // A null error message is replaced by a fixed fallback text, so the receiver always gets a
        // message.
        if (str == null) {
            str = "删除文件失败";
        }
        deleteResultCallback.onError(i, str);
    }

    @Override
    public void onSuccess(DeleteResultData body) {
        DeleteResultCallback deleteResultCallback = this.callback;
        // An empty body counts as a failure and is reported with code -1.
        if (body == null) {
            deleteResultCallback.onError(-1, "删除失败，响应为空");
        } else {
            deleteResultCallback.onSuccess(body);
        }
    }
}
