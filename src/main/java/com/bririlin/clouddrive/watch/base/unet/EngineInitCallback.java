/*
 * Runs once the network engine finishes initializing: it first reports the manager's current
 * connection type to the owning initializer, then adds a "UNet" crash-report header holding the
 * owner's version info.
 */
package com.bririlin.clouddrive.watch.base.unet;

import app.diagnostics.CrashReporter;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetManager;

public final class EngineInitCallback implements UnetEngineFactory.CallAfterInit {
    public final   UnetInitializer owner;

    @Override
    public final void run(UnetEngine engine) {
        UnetInitializer owner = this.owner;
        owner.onConnectionTypeChanged(UnetManager.getInstance().getConnectionType());
        CrashReporter.addHeader("UNet", owner.getVersionInfo());
    }

    public EngineInitCallback(UnetInitializer owner) {
        this.owner = owner;
    }
}
