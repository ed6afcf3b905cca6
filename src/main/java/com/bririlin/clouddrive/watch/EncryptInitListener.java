/*
 * Listens for the end of encryption setup: errors are ignored, and on success InitUPassTask2 is
 * queued to run once the network engine has initialised.
 */
package com.bririlin.clouddrive.watch;

import com.uc.base.net.unet.impl.UnetEngineFactory;

public final class EncryptInitListener implements com.uc.encrypt.c_2 {
    EncryptInitListener() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        UnetEngineFactory.getInstance().callAfterInit(new InitUPassTask2());
    }
}
