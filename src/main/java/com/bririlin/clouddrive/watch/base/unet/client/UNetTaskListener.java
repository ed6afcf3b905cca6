/*
 * Callback that receives a network task once that task is ready.
 */
package com.bririlin.clouddrive.watch.base.unet.client;

public interface UNetTaskListener {
    void onTaskReady(UNetTask uNetTask);
}
