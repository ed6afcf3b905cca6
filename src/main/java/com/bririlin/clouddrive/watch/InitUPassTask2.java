/*
 * Runs after the network engine has initialised. It logs completion, starts UnetInitializer and
 * then registers listeners for remote message channels by utdid, including the log command channel
 * and the server push channel. UnetInitializer is started before any channel is registered.
 */
package com.bririlin.clouddrive.watch;

import com.bririlin.clouddrive.watch.base.unet.UnetInitializer;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import app.diagnostics.RmbCommandListener;
import app.melrivan.AIProductionRmbListener;
import app.push.PushMessageReceiver;

public final class InitUPassTask2 implements UnetEngineFactory.CallAfterInit {
    @Override
    public final void run(UnetEngine unetEngine) {
        com.uc.sdk.ulog.LogFacade.info("InitUPassTask", "init finish");
        UnetInitializer.getInstance().start();
        RmbCommandListener ulogChannel = RmbCommandListener.getInstance();
        RmbManager.getInstance().registerChannelByUtdid("uc_wpk_ulog", ulogChannel);
        AIProductionRmbListener.INSTANCE.registerRmbChannel();
        RmbManager.getInstance().registerChannelByUtdid("cms_server_channel", new PushMessageReceiver());
    }
}
