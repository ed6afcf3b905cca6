/*
 * After the network engine initialises, this passes its native bind-callback pointer to
 * UnetBindingHelper.bind with the value 2, wrapped in a BackupScheduleRunnable. A null engine
 * gives a pointer of 0.
 */
package com.bririlin.clouddrive.watch;

import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import unetbinding.UnetBindingHelper;

public final class UnetNativeInitCallback implements UnetEngineFactory.CallAfterInit {
    @Override
    public final void run(UnetEngine unetEngine) {
        long pointer = unetEngine != null ? unetEngine.getNativeBindCallbackPointer() : 0L;
        UnetBindingHelper.bind(2, new BackupScheduleRunnable(pointer));
    }
}
