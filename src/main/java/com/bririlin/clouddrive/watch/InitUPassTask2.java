package com.bririlin.clouddrive.watch;

import com.bririlin.clouddrive.watch.base.unet.UnetInitializer;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import channelregistry.ChannelRegistry;
import cmschannel.CmsServerChannel;
import ulogchannel.UlogChannel;

/**
 * Runs after the network engine is ready, so the channels are registered only on a live engine.
 */
public final class InitUPassTask2 implements UnetEngineFactory.CallAfterInit {
    @Override
    public final void run(UnetEngine unetEngine) {
        com.uc.sdk.ulog.LogFacade.info("InitUPassTask", "init finish");
        UnetInitializer.getInstance().start();
        UlogChannel ulogChannel = UlogChannel.getInstance();
        // The ulog channel is registered before the other channel registrations below.
        RmbManager.getInstance().registerChannelByUtdid("uc_wpk_ulog", ulogChannel);
        ChannelRegistry.instance.registerRmbChannel();
        RmbManager.getInstance().registerChannelByUtdid("cms_server_channel", new CmsServerChannel());
    }
}
