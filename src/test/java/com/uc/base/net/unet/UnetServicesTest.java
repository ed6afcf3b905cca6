/*
 * Makes sure the engine is started before every test, then checks its services: push channels and
 * channel state through RmbManager, per-request proxy routing, settings and CMS values reaching
 * the engine, crypt through the security-guard delegate, and DNS diagnosis. UNetStandIn is used to
 * inject pushes and channel state and to read back the settings the engine received. Much of this
 * work happens on engine threads, so results are polled with await instead of being asserted
 * immediately.
 */
package com.uc.base.net.unet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.mbg.unet.internal.UNetStandIn;
import com.uc.base.net.rmbsdk.RmbListener;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;
import com.uc.base.net.unet.diag.UNetDiagnostic;
import com.uc.base.net.unet.impl.UnetCrypt;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetSettingManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push channels, settings, crypt and diagnosis of the started engine, on its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnetServicesTest {

    @Before
    public void setUp() throws Exception {
        UnetEngineTest.startEngine();
    }

    /**
     * Polls for up to 150 × 20 ms = 3 s, then asserts once more so that a timeout fails with the
     * condition's final value.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pushReachesTheChannelListenerAndStateReachesRmbListeners() throws Exception {
        BlockingQueue<RmbMessageData> messages = new LinkedBlockingQueue<>();
        // Every delivered message is queued, so it can be polled with a timeout below.
        RmbMessageListener listener = messages::add;
        HashMap<String, String> stat = new HashMap<>();
        // A one-element array lets the anonymous listener write a value that the test then reads.
        int[] state = new int[1];
        RmbManager.getInstance().addListener(new RmbListener() {
            @Override public void onChannelStateChange(int code) { state[0] = code; }
            @Override public void onChannelInfo(boolean ok, String channelId) { }
            @Override public void onPingRtt(int time) { }
            @Override public void onStat(String event, HashMap<String, String> data) { stat.putAll(data); }
        });
        RmbManager.getInstance().registerChannelByUserId("u1", "clouddrive_channel", listener);
        // Registration reaches the engine asynchronously, so the push is retried until it reports
        // 1; the queued message is then polled for.
        await(() -> UNetStandIn.push("clouddrive_channel", "u1", "{\"task\":7}") == 1);
        RmbMessageData message = messages.poll(3, TimeUnit.SECONDS);
        assertEquals("{\"task\":7}", message.getData());
        assertEquals("clouddrive_channel", message.getChannelId());
        // Only u1 is registered, so a push for u2 is expected to report 0.
        assertEquals(0, UNetStandIn.push("clouddrive_channel", "u2", "x"));

        RmbManager.getInstance().unregisterChannel("clouddrive_channel", listener);
        // Unregistering is asynchronous too, so the test waits until a push for u1 reports 0.
        await(() -> UNetStandIn.push("clouddrive_channel", "u1", "x") == 0);

        // Asserted straight afterwards with no await, so the state is expected to reach the RMB
        // listeners synchronously, both as the code and as the "upaas_state" stat in string form.
        UNetStandIn.reportChannelState(1);
        assertEquals(1, state[0]);
        assertEquals("1", stat.get("upaas_state"));
    }

    @Test
    public void theBuildersProxyResolverRoutesEachRequest() throws Exception {
        HttpServer proxyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers any path with the request URI it received; a proxy is sent the absolute URL, so
        // the echo shows the full target.
        proxyServer.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().toString().getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxyServer.start();
        // The .invalid host can never resolve, so a response can only have come through this
        // proxy.
        UnetEngineTest.proxy = "127.0.0.1:" + proxyServer.getAddress().getPort();
        try {
            HttpResponse response = new HttpRequest.Builder().url("http://drive.invalid/p").execute();
            assertEquals("http://drive.invalid/p", response.string());
        } finally {
            // Cleared in finally, so later requests go direct again.
            UnetEngineTest.proxy = null;
            proxyServer.stop(0);
        }
    }

    @Test
    public void settingsReachTheEngineAndFollowCmsChanges() throws Exception {
        UnetSettingManager settings = UnetSettingManager.getInstance();
        // The providers supply the values and update() pushes them to the engine, which is
        // expected to receive them as screen_width and screen_height.
        settings.getValues().UBIMiScreenWidth.setValueProvider(() -> 320L);
        settings.getValues().UBIMiScreenHeight.setValueProvider(() -> 480L);
        settings.getValues().update();
        // The test waits on the height alone and then checks the width, so the two values are
        // expected to arrive together.
        await(() -> Long.valueOf(480L).equals(UNetStandIn.setting("screen_height")));
        assertEquals(320L, UNetStandIn.setting("screen_width"));

        HashMap<String, String> cms = new HashMap<>();
        // The provider reads from the map, so the value can be changed after registration; update
        // with the key makes it be read again.
        settings.getCmsValues().RMB_GMS_PULLER_CONNECT_TIMEOUT.setValueProvider(cms::get);
        cms.put("rmb_gms_connect_timeout", "12000");
        settings.getCmsValues().update("rmb_gms_connect_timeout");
        // 12000 parsed from the CMS string, expected to come back from the getter as a long.
        await(() -> settings.getRmbGmsPullerConnectTimeout() == 12000L);
    }

    @Test
    public void cryptGoesThroughTheSecurityGuardDelegate() {
        // The crypt of the started engine uses the delegate that startEngine passed to the
        // builder.
        UnetCrypt crypt = UnetEngineFactory.getInstance().getCrypt();
        byte[] secret = crypt.encrypt("drive".getBytes());
        assertArrayEquals("drive".getBytes(), crypt.decrypt(secret));
        // The signature is passed as the failure message, so a mismatch shows the actual value.
        assertTrue(crypt.sign("a=1"), crypt.sign("a=1").startsWith("2ee1"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void cryptWithoutAnEngineGivesUpInsteadOfWaitingForever() {
        // A crypt with no engine behind it is expected to throw IllegalArgumentException rather
        // than block.
        new UnetCrypt().encrypt("x".getBytes());
    }

    @Test
    public void diagnosisReportsTheResolvedAddresses() throws Exception {
        BlockingQueue<UNetDiagnostic.DiagnosticResult> results = new LinkedBlockingQueue<>();
        UNetDiagnostic.diagnostic("localhost", results::add);
        // Waits up to 5 s; if no result arrives, poll returns null and the next line fails.
        UNetDiagnostic.DiagnosticResult result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(result.getTraceId());
        // Accepts either the IPv4 or the IPv6 loopback form as the first locally resolved address.
        assertTrue(result.getDnsResultFromLocal().toString(),
                result.getDnsResultFromLocal().get(0).matches("127\\.0\\.0\\.1|0:0:0:0:0:0:0:1"));
    }
}
