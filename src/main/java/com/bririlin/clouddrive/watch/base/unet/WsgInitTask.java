/*
 * Prepares security components ahead of engine startup and hooks them up once the engine exists.
 * When the "cms_unet_pre_init_wsg_enable" switch is on (its default), it fetches three component
 * interfaces from the security guard manager, logging and swallowing any failure. It then logs an
 * encrypted random number and registers a callback that hands the owner and the engine to
 * UnetInitializer.setupSecurityGuard.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.util.Log;

import config.ConfigStore;
import app.log.AppContextHolder;
import org.apache.commons.lang3.RandomUtils;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.encrypt.EncryptHelper;

public final class WsgInitTask implements Runnable {

    public final UnetInitializer owner;

    @Override
    public final void run() {
        UnetInitializer owner = this.owner;
        String s = EncryptHelper.encrypt(String.valueOf(RandomUtils.nextInt(0, Integer.MAX_VALUE)));
        boolean cmsSwitchEnable = ConfigStore.getBoolean("cms_unet_pre_init_wsg_enable", true);
        if (cmsSwitchEnable) {
            try {
                // Each interface is looked up in turn; a failure skips the remaining lookups but
                // not the callback registration below.
                SecurityGuardManager.getInstance(AppContextHolder.getContext()).getInterface(IMiddleTierGenericComponent.class);
                SecurityGuardManager.getInstance(AppContextHolder.getContext()).getInterface(IUnifiedSecurityComponent.class);
                SecurityGuardManager.getInstance(AppContextHolder.getContext()).getInterface(IFCComponent.class);
            } catch (Exception e) {
                Log.e("UNet.init", "initEncryptComponent: ", e);
            }
        }
        com.uc.sdk.ulog.LogFacade.info("UNet.init", "init wsg: " + s);
        // Deferred through callAfterInit, which supplies the engine instance that
        // setupSecurityGuard needs; this task holds no engine itself.
        UnetEngineFactory.getInstance().callAfterInit(new UnetEngineFactory.CallAfterInit() {
            @Override
            public final void run(UnetEngine unetEngine) {
                UnetInitializer.setupSecurityGuard(owner, unetEngine);
            }
        });
    }

    public WsgInitTask(UnetInitializer owner) {
        this.owner = owner;
    }
}
