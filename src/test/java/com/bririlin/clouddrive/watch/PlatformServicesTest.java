/*
 * Runs the platform services against a loopback HttpServer started once in setUp. On that server,
 * /moved redirects with 303 to /data, /loop redirects to itself, /file serves a fixed 200,000-byte
 * pattern with Range support, and /data answers gzip-compressed text naming the request method.
 * setUp initialises MobilePlatform once and registers the app's stat and security services every
 * time, so each test sees them whatever ran before. Tests that wait on background work poll with
 * sleeps while idling the main looper, because callbacks posted to the main thread run only then.
 */
package com.bririlin.clouddrive.watch;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.platform.base.service.download.DefaultDownloadEnvironment;
import com.uc.platform.base.service.download.UcDownloaderInitHelper;
import com.uc.asm.bcmod.java_net_InetAddress;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.base.util.ThreadUtils;
import com.uc.platform.privacy.api.asm.android_telephony_TelephonyManager;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.service.net.HttpResponse;
import com.uc.platform.base.service.net.HttpStringCallback;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.HttpException;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.MobilePlatform;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.util.EncryptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import app.download.DownloadContext;
import download.task.DownloadTaskAdapter;
import download.task2.DownloadTask;
import download.task2.RetryHandler;
import listener.DownloadRequest;
import listener.StateListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform services' rules, called as their callers call them: crypto through SecurityGuard, HTTP
 * redirects and errors, UC params, the address cache, ThreadUtils and the download connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformServicesTest {
    /**
     * Set by the first setUp to the server's base URL; later tests find it non-null and reuse that
     * server.
     */
    private static String base;
    /**
     * Filled with (byte) (i * 31): for example, i = 9 gives 279, stored as 23. The download test
     * compares saved files with it byte for byte.
     */
    private static final byte[] FILE = new byte[200_000];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 31);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The guard skips init when the platform is already initialised, so MobilePlatform.init
        // runs at most once here.
        if (!MobilePlatform.isInitialize()) {
            Application app = RuntimeEnvironment.getApplication();
            MobilePlatform.init(new MobilePlatform.Builder(app)
                    .statService(new StatServiceImpl())
                    .securityGuardService(new SecurityGuardServiceImpl())
                    .apkInfoService(new IApkInfoService() {
                        public String getAppBuildSequence() { return "1"; }
                        public String getAppPfid() { return "3300"; }
                        public String getAppPrd() { return "watch_drive"; }
                        public String getAppSubversion() { return "release"; }
                        public String getAppVersionName() { return "1.1.0.5"; }
                    }).build());
        }
        // the app's own services, also where another test set the platform up first
        PlatformInnerAPI.register(IStatService.class, new StatServiceImpl());
        PlatformInnerAPI.register(ISecurityGuardService.class, new SecurityGuardServiceImpl());
        if (base == null) {
            // Port 0 lets the system pick a free port, which is read back below to build base.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/moved", ex -> {
                ex.getResponseHeaders().add("Location", "/data");
                // Length -1 sends no body. The Location is relative, so the client has to resolve
                // it against /moved.
                ex.sendResponseHeaders(303, -1);
                ex.close();
            });
            server.createContext("/loop", ex -> {
                ex.getResponseHeaders().add("Location", "/loop");
                // The Location points back at /loop itself, so following redirects never ends and
                // the client has to stop on its own.
                ex.sendResponseHeaders(302, -1);
                ex.close();
            });
            server.createContext("/file", ex -> {
                // A Range of bytes=1000-1999 gives from 1000, to 1999, 1000 bytes sent, and
                // Content-Range bytes 1000-1999/200000. bytes=1000- runs to 199999, and an end
                // past the file is cut to 199999.
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = 0;
                int to = FILE.length - 1;
                if (range != null && range.startsWith("bytes=")) {
                    String[] r = range.substring(6).split("-");
                    from = Integer.parseInt(r[0]);
                    to = r.length > 1 && !r[1].isEmpty() ? Math.min(to, Integer.parseInt(r[1])) : to;
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + FILE.length);
                }
                // 206 for a request carrying Range, otherwise 200 with the whole file; the
                // declared length is always to - from + 1.
                ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(FILE, from, to - from + 1);
                }
            });
            server.createContext("/data", ex -> {
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
                // Length 0 means a chunked body with no set length, as the compressed size is not
                // known yet. Closing the GZIPOutputStream writes the trailer and ends the body.
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                    // The body names the method, so the redirect test can tell whether the POST
                    // became a GET.
                    out.write(("got " + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8));
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
    }

    @Test
    public void cipherCarriesItsSecureNumberAndAnotherNumberDoesNotDecrypt() throws Exception {
        byte[] cipher = PlatformInnerAPI.encrypt("imei-1".getBytes());
        assertEquals(0x4e, cipher[0] & 0xff);
        assertEquals(0x34, cipher[1] & 0xff);
        // data of another key number does not decrypt
        cipher[1] = 0x35;
        assertNull(EncryptHelper.decrypt(cipher));
    }

    @Test
    public void postRedirectedByRelativeLocationIsFollowedWithGetAndUnzipped() throws Exception {
        // A POST with a body to /moved. The 303 is expected to be followed with a GET to /data,
        // and the gzip body read back as plain text.
        HttpResponse response = new HttpRequest.Builder().url(base + "/moved").method("POST")
                .upload("x=1".getBytes()).execute();
        assertEquals(HttpException.OK.errorCode(), response.error().errorCode());
        assertEquals(200, response.statusCode());
        assertEquals("got GET", response.responseBody().syncBodyStreamString());
    }

    @Test
    public void redirectLoopEndsWithTooManyRedirects() {
        // The self-redirect is expected to end with error code -310 rather than loop forever.
        assertEquals(-310, new HttpRequest.Builder().url(base + "/loop").execute().error().errorCode());
    }

    @Test
    public void asyncStringCallbackGetsTheBody() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] body = new String[1];
        // Both callbacks count down, so a failure also ends the wait; body then stays null and the
        // last assertion fails.
        new HttpRequest.Builder().url(base + "/data").enqueue(new HttpStringCallback() {
            @Override
            public void onResponseString(String s, HttpException e) {
                body[0] = s;
                done.countDown();
            }

            @Override
            public void onFailure(HttpRequest request, HttpException e) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("got GET", body[0]);
    }

    @Test
    public void ucParamsExpandAfterTheParamStrAndPrivateOnesOnlyInUcDomains() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id let the telephony wrapper return imei-7, which the me param
        // later carries encrypted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-7");
        assertEquals("imei-7", android_telephony_TelephonyManager.getDeviceId(tm));
        // Only ve is intercepted and answered with 9.9, and both whitelist checks return false.
        UCParamExpander.init(app, new UCParamExpander.Interceptor() {
            public boolean shouldInterceptGetUCParam(String key) { return "ve".equals(key); }
            public String onGetUCParam(String key) { return "9.9"; }
            public boolean whitelistEqualsMatchHost(String host) { return false; }
            public boolean whitelistEndsMatches(String host) { return false; }
        });
        // frveme is read as fr, ve and me. Their values are inserted right after uc_param_str and
        // before &x=1, e.g. fr=android and ve=9.9 from the interceptor.
        String uc = UCParamExpander.expandUCParamFromUrl("https://m.uc.cn/p?uc_param_str=frveme&x=1");
        assertTrue(uc, uc.startsWith("https://m.uc.cn/p?uc_param_str=frveme&fr=android&ve=9.9&me=") && uc.endsWith("&x=1"));
        // The me value decrypts back to the device id through decrpytBase64.
        String me = android.net.Uri.parse(uc).getQueryParameter("me");
        assertEquals("imei-7", EncryptHelper.decrpytBase64(me));
        // On other.com fr is still filled, but me stays empty.
        assertEquals("https://other.com/p?uc_param_str=frme&fr=android&me=",
                UCParamExpander.expandUCParamFromUrl("https://other.com/p?uc_param_str=frme"));
    }

    @Test
    public void cachedInterfaceAddressesServeEveryCaller() throws Exception {
        // Takes the first interface the JVM reports, and initialises the context holder before the
        // lookup.
        NetworkInterface ni = Collections.list(NetworkInterface.getNetworkInterfaces()).get(0);
        app.log.AppContextHolder.init(RuntimeEnvironment.getApplication());
        List<InetAddress> first = Collections.list(java_net_InetAddress.getInetAddresses(ni));
        // A second call is expected to return the same address list as the first.
        assertEquals(first, Collections.list(java_net_InetAddress.getInetAddresses(ni)));
        assertTrue(!first.isEmpty());
    }

    @Test
    public void threadUtilsRunsTheMainTaskOnTheMainThreadAfterTheWork() throws Exception {
        CountDownLatch worked = new CountDownLatch(1);
        Thread[] main = new Thread[1];
        // The first task runs off the main thread and counts down. The second is then posted to
        // the main thread, which runs it only when the looper idles.
        ThreadUtils.execute(worked::countDown, () -> main[0] = Thread.currentThread());
        assertTrue(worked.await(5, TimeUnit.SECONDS));
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, until the main task has
        // recorded its thread.
        for (int i = 0; i < 100 && main[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Looper.getMainLooper().getThread(), main[0]);
    }

    @Test
    public void segmentedDownloadGoesThroughThePlatformConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With a null second argument the helper is still expected to install
        // DefaultDownloadEnvironment as the DownloadContext.
        UcDownloaderInitHelper.init(app, null);
        assertTrue(DownloadContext.getInstance() instanceof DefaultDownloadEnvironment);
        File dir = new File(app.getFilesDir(), "dl");
        dir.mkdirs();
        DownloadRequest request = new DownloadRequest(base + "/file", dir.getPath(), "f.bin", 0);
        boolean[] stopped = new boolean[1];
        StateListener listener = new StateListener() {
            public void onStart(DownloadRequest owner) { }
            public void onStop(DownloadRequest owner) { stopped[0] = true; }
        };
        // Two starts over the same directory. REUSE first writes f.bin, and the 1-byte f.bin
        // written after it makes the RENAME start save to f(1).bin instead.
        for (CreateTaskInfo.ExistFileOperation existing : new CreateTaskInfo.ExistFileOperation[] {
                CreateTaskInfo.ExistFileOperation.REUSE, CreateTaskInfo.ExistFileOperation.RENAME}) {
            // Reset each round, since only onStop sets it.
            stopped[0] = false;
            CreateTaskInfo info = new CreateTaskInfo(request.getUrl(), request.getFileName(), request.getSavePath());
            info.fileSaver = new RetryHandler();
            info.existFileOperation = existing;
            new DownloadTask(info, new DownloadTaskAdapter(request, listener)).start();
            // Up to 300 rounds of idle plus a 20 ms sleep, until onStop is called.
            for (int i = 0; i < 300 && !stopped[0]; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(stopped[0]);
            File saved = new File(dir, existing == CreateTaskInfo.ExistFileOperation.RENAME ? "f(1).bin" : "f.bin");
            // The saved file must match all 200,000 bytes of the pattern, however the download
            // split its requests.
            assertTrue(java.util.Arrays.equals(FILE, java.nio.file.Files.readAllBytes(saved.toPath())));
            // the next start finds a file there: with the rename option it stays as it is
            java.nio.file.Files.write(new File(dir, "f.bin").toPath(), new byte[] {1});
        }
        // f.bin still holds the single byte written last, so the RENAME run left the existing file
        // alone.
        assertEquals(1, new File(dir, "f.bin").length());
    }
}
