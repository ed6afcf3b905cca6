/*
 * After engine initialization, queues the setting manager's update onto the engine's init thread,
 * so settings are refreshed there; a null engine is skipped.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetSettingManager;

public final class SettingsUpdateCallback implements UnetEngineFactory.CallAfterInit {
    @Override
    public final void run(UnetEngine engine) {
        if (null != engine) {
            engine.getBuilder().postToInitThread(UnetSettingManager.getInstance()::update);
            engine.getNativeBindCallbackPointer();
        }
    }
}
