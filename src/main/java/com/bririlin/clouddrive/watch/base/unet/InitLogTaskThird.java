/*
 * Logs its constructor-supplied message at info level with the "UNet.init" tag each time it runs.
 */
package com.bririlin.clouddrive.watch.base.unet;

public final class InitLogTaskThird implements Runnable {

    public final String message;

    @Override
    public final void run() {
        com.uc.sdk.ulog.LogFacade.info("UNet.init", message);
    }

    public InitLogTaskThird(String message) {
        this.message = message;
    }
}
