/*
 * Starts the app once through AppMain.open and checks the platform state that start leaves behind:
 * the initialized flag, the app info, the HTTP client and download environment types, the CMS
 * service that replaced the default, the signer, and an encrypt/decrypt round trip. It then
 * registers a handler with IPushService and feeds a JSON message through UNetStandIn.push.
 * AppMain.waitFor polls until the message reaches the handler, and the parsed fields are then
 * checked.
 */
package com.bririlin.clouddrive.watch;

import com.alibaba.mbg.unet.internal.UNetStandIn;
import com.uc.platform.base.MobilePlatform;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.cms.ICmsService;
import com.uc.platform.base.service.download.DefaultDownloadEnvironment;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;
import com.uc.platform.base.service.push.IPushService;
import com.uc.platform.base.service.push.PushMsg;
import com.uc.platform.base.util.EncryptHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.download.DownloadContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The platform services as the app's start (AppInitializer) sets them up, and a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {

    @Test
    public void startSetsUpThePlatformAndAPushReachesTheHandler() throws Exception {
        AppMain.open("");
        assertTrue(MobilePlatform.isInitialize());
        assertEquals("watch_drive", PlatformInnerAPI.apkInfo().getAppPrd());
        assertEquals("3300", PlatformInnerAPI.apkInfo().getAppPfid());
        assertTrue(PlatformInnerAPI.httpClient() instanceof SysHttpService);
        assertTrue(DownloadContext.getInstance() instanceof DefaultDownloadEnvironment);
        // CMS registered its service over the default one
        assertTrue(PlatformInnerAPI.get(ICmsService.class).getClass().getName().contains("CMSServiceWrapper"));
        // the app's SecurityGuard service: production secure number 20020 in front
        assertTrue(PlatformInnerAPI.sign("a=1").startsWith("4e34"));
        // Encrypting then decrypting must return the input, so the encrypt and decrypt paths
        // agree; the value itself is arbitrary.
        assertEquals("imei-1", EncryptHelper.decrpytBase64(EncryptHelper.encryptAndBase64("imei-1")));

        AtomicReference<PushMsg> got = new AtomicReference<>();
        // The handler is registered before the push is sent so the message has a receiver;
        // got::set keeps only the last message delivered.
        PlatformInnerAPI.get(IPushService.class).registerPushHandler("watch_push", got::set);
        // waitFor retries the push until UNetStandIn.push returns 1. The handler is reached later
        // and off this call, so a second wait follows before the fields are read.
        AppMain.waitFor(() -> UNetStandIn.push("watch_push", null,
                "{\"msgId\":\"m1\",\"title\":\"Backup done\",\"cmd\":\"open\",\"forceShow\":1}") == 1);
        AppMain.waitFor(() -> got.get() != null);
        assertEquals("m1", got.get().msgId);
        assertEquals("Backup done", got.get().title);
        // The JSON number 1 for forceShow is read back as an int field.
        assertEquals(1, got.get().forceShow);
    }
}
