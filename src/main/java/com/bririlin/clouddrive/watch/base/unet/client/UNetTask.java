/*
 * Handle to a running network task that can be cancelled and can return its request object.
 */
package com.bririlin.clouddrive.watch.base.unet.client;

public interface UNetTask {
    void cancel();

    UnetRequest getResponse();
}
