/*
 * Points CMSService at a CmsServer whose host is written into ConfigStore, then observes the
 * results through getters, listeners, request events and stat labels gathered in static lists, and
 * files under the app's files directory. setUp creates the server and the request listener only
 * once and initialises MobilePlatform only once, but re-registers the stat service, rewrites the
 * host and re-inits CMSService on every test. pull waits for either callback and then advances the
 * main looper, so listener deliveries posted there get to run. The pack tests drive PackDownloader
 * directly and check the range requests the server recorded and the temp zip left on disk.
 */
package com.uc.sdk.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.platform.base.MobilePlatform;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.CmsDataRequestListener;
import com.uc.sdk.cms.model.bean.CMSDataItem;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.cms.PackPathResolver;
import com.bririlin.clouddrive.watch.base.cms.test.CMSDataDetailActivity;
import app.cms3.PackDownloadCallback;
import app.cms3.PackDownloader;
import app.log.AppContextHolder;
import cms.core.CmsListenerHub;
import cms.core.CmsPrefs;
import config.ConfigStore;
import request.CmsServer;

/**
 * The CMS SDK against the CMS server stand-in: bundled defaults, full and diff pulls, listeners,
 * data configs, A/B ids, clearing and image packs. The SDK's singletons live on from one test to
 * the next (the lifecycle helper watches the first test's application), so the tests run in name
 * order: the activity test first, the wipe last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = Application.class)
public class CmsSdkTest {
    /**
     * Static, so params and items put by earlier tests stay on the server for later ones.
     */
    private static CmsServer server;
    /**
     * Copy-on-write lists, because SDK threads append to them while the test thread reads.
     */
    private static final List<String> requestEvents = new CopyOnWriteArrayList<>();
    private static final List<String> stats = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Re-initialised every test, since Robolectric gives each test a new application.
        AppContextHolder.init(app);
        // The listener hub is a singleton, so adding a listener in every test would record each
        // event more than once.
        if (server == null) {
            server = new CmsServer();
            CmsListenerHub.getInstance().addListener(new CmsDataRequestListener() {
                @Override
                public void onResponse(String module, int code, String body, String traceId) {
                    requestEvents.add("response " + code + " " + traceId);
                }

                @Override
                public void onStart(String module, String account) {
                    requestEvents.add("start " + module);
                }
            });
        }
        // Rewritten every test because anUnsetServerFailsTheRequest blanks it, and tests sorting
        // after it still need the real host.
        ConfigStore.putString("cms_server_host", server.host());
        // MobilePlatform is initialised only once, so the statService passed here is replaced by
        // the registration below.
        if (!MobilePlatform.isInitialize()) {
            MobilePlatform.init(new MobilePlatform.Builder(app)
                    .statService((id, label, page, arg1, custom, map) -> { })
                    .securityGuardService(new ISecurityGuardService() {
                        @Override
                        protected String getSecureNo() {
                            return "0";
                        }
                    })
                    .apkInfoService(new IApkInfoService() {
                        public String getAppBuildSequence() { return "1"; }
                        public String getAppPfid() { return "3300"; }
                        public String getAppPrd() { return "watch_drive"; }
                        public String getAppSubversion() { return "release"; }
                        public String getAppVersionName() { return "1.1.0.5"; }
                    }).build());
        }
        // Each event is recorded as label/page/arg1, for example "sdk_cms/mainclient/cms_request".
        PlatformInnerAPI.register(IStatService.class,
                (id, label, page, arg1, custom, map) -> stats.add(label + "/" + page + "/" + arg1));
        CMSService.getInstance().init(app, () -> new CMSConfig.Builder().setUtdid("utdid1").build());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 30 s; callers assert on their own condition afterwards.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advances the main looper by 100 ms of simulated time, so delayed posts can run as
            // well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Both onComplete and onFail release the latch, so a pull only proves that a callback ran, not
     * that it succeeded.
     */
    private static void pull(boolean all) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CMSUpdateCallback callback = new CMSUpdateCallback() {
            @Override
            public void onComplete() {
                done.countDown();
            }

            @Override
            public void onFail(String code, String msg) {
                done.countDown();
            }
        };
        if (all) {
            CMSService.getInstance().forceCheckUpdateAll(callback);
        } else {
            CMSService.getInstance().forceCheckDiffUpdate(callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Lets listener and dispatch work that was posted to the main thread run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aActivityStartBringsTheAppToTheForeground() {
        org.robolectric.android.controller.ActivityController<android.app.Activity> activity =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        // Setting up an activity alone is expected to move the lifecycle helper to the foreground,
        // and pause plus stop to move it back.
        assertEquals(CMSLifecycleHelper.STATE_FOREGROUND, CMSLifecycleHelper.getInstance().getCurrentState());
        activity.pause().stop();
        assertEquals(CMSLifecycleHelper.STATE_BACKGROUND, CMSLifecycleHelper.getInstance().getCurrentState());
    }

    @Test
    public void debugPageListsTheStoredCodesAndShowsOne() throws Exception {
        // Put on the server before a full pull, so the debug page has a stored code to list.
        server.putParam("debug_page_code", "42");
        pull(true);
        CMSDataDetailActivity page = org.robolectric.Robolectric.buildActivity(CMSDataDetailActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(com.bririlin.clouddrive.watch.R.id.rv_cms);
        // The adapter fills asynchronously, so the test waits until it has at least one item.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        ((android.widget.EditText) page.findViewById(com.bririlin.clouddrive.watch.R.id.et_search)).setText("debug_page");
        // Typing in the search field filters the list; idling runs the filter before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Measure and layout make the RecyclerView create child views, without which getChildAt(0)
        // would have nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String detail = ((android.widget.TextView) dialog.findViewById(com.bririlin.clouddrive.watch.R.id.tv_detail_info)).getText().toString();
        assertTrue(detail, detail.contains("\"value\":\"42\""));
    }

    @Test
    public void paramsStartFromTheBundledDefaultsAndFollowTheServer() throws Exception {
        CMSService cms = CMSService.getInstance();
        // "0" comes from the bundled defaults before any pull; the "x" fallback would show that
        // the code was missing.
        assertEquals("0", cms.getParamConfig("cd_glide_image_cache_auto", "x"));
        List<String> heard = new CopyOnWriteArrayList<>();
        // Expected to hear the bundled value "1" after it is added, with no pull.
        cms.addParamConfigListener("cms_ucparam_replace_switch", (code, value, removed) -> heard.add(value));
        waitFor(() -> !heard.isEmpty());
        assertEquals("[1]", heard.toString());

        server.putParam("cms_ucparam_replace_switch", "0");
        pull(true);
        assertEquals("0", cms.getParamConfig("cms_ucparam_replace_switch", "1"));
        server.putParam("cms_ucparam_replace_switch", "2");
        // A diff pull, which is expected to pick up the change just as the full pull did.
        pull(false);
        assertEquals("2", cms.getParamConfig("cms_ucparam_replace_switch", "1"));
        // Three notifications: the bundled value, then the full pull, then the diff pull.
        waitFor(() -> heard.size() == 3);
        assertEquals("[1, 0, 2]", heard.toString());
        assertTrue(requestEvents.contains("start watch_drive"));
        // Responses are recorded as "response <code> <traceId>", and the server's trace ids are
        // expected to begin with "t".
        assertTrue(requestEvents.toString(), requestEvents.stream().anyMatch(e -> e.startsWith("response 200 t")));
        assertTrue(stats.toString(), stats.contains("sdk_cms/mainclient/cms_request"));

        server.remove("cms_ucparam_replace_switch");
        // Once the code is removed on the server and a diff pull runs, the caller's default "9"
        // comes back instead of the bundled "1".
        pull(false);
        assertEquals("9", cms.getParamConfig("cms_ucparam_replace_switch", "9"));
    }

    @Test
    public void dataConfigsAndAbTestIdsComeFromTheItems() throws Exception {
        // The test_id and test_data_id feed the A/B ids, and each item's mid feeds the data
        // config.
        JSONObject item = JSON.parseObject("{\"test_id\":\"t1\",\"test_data_id\":\"d1\",\"data_type\":\"1\","
                + "\"items\":[{\"mid\":\"m1\",\"value\":\"v\"}]}");
        server.putItems("ab_banner", new JSONArray(List.of(item)));
        pull(true);
        CMSData<BaseCMSBizData> data = CMSService.getInstance().getDataConfig("ab_banner", BaseCMSBizData.class);
        assertEquals("m1", data.getBizDataList().get(0).getMid());
        List<String> heard = new CopyOnWriteArrayList<>();
        // The test expects a delivery of the already stored config without any further pull.
        CMSService.getInstance().addDataConfigListener("ab_banner", BaseCMSBizData.class, true,
                (code, changed, removed) -> heard.add(changed.getTestId() + " " + changed.getMidList()));
        waitFor(() -> !heard.isEmpty());
        assertEquals("[t1 [m1]]", heard.toString());
        waitFor(() -> ABTestHelper.getInstance().isExistTest());
        // Built from the item as "@" + test_id + "_" + test_data_id + "@", giving "@t1_d1@" for t1
        // and d1.
        assertEquals("@t1_d1@", ABTestHelper.getInstance().getDataIds());
    }

    /** Downloads a pack item as the CMS SDK does: the id it became ready under, or "error ...". */
    private String download(String id, CMSDataItem packItem) throws InterruptedException {
        // The callbacks write into a one-element array that waitFor polls; an error comes back as
        // "error <msg>", so the assertion shows the message.
        String[] ready = new String[1];
        PackDownloader.getInstance().startDownload(id, packItem, new PackDownloadCallback() {
            @Override
            public void onError(int code, String msg) {
                ready[0] = "error " + msg;
            }

            @Override
            public void onDataReady(String cmsId, CMSDataItem dataItem) {
                ready[0] = cmsId;
            }
        });
        waitFor(() -> ready[0] != null);
        return ready[0];
    }

    @Test
    public void aFailedPackRequestIsRetried() throws Exception {
        // 20 KiB of zeros in a single zip entry.
        byte[] zip = zipOf(new byte[20 * 1024]);
        JSONObject item = server.putPack(zip);
        item.put("data_id", "retry1");
        // The first pack request fails, so the download needs exactly one retry.
        server.failNextPackRequests(1);
        int before = server.rangeRequests().size();
        CMSDataItem packItem = item.toJavaObject(CMSDataItem.class);
        assertEquals("retry_pack", download("retry_pack", packItem));
        // Two range requests: the one that failed and the retry.
        assertEquals(2, server.rangeRequests().size() - before);
        File temp = new File(PackPathResolver.getInstance().resolveDataDir("retry_pack", "retry1"),
                packItem.chkSum + "-temp.zip");
        assertArrayEquals(zip, Files.readAllBytes(temp.toPath()));
    }

    @Test
    public void aBrokenOffPackResumesFromWhatArrived() throws Exception {
        byte[] content = new byte[100 * 1024];
        // Seeded random bytes, so the 100 KiB zip is the same on every run and hardly compresses.
        new Random(3).nextBytes(content);
        byte[] zip = zipOf(content);
        JSONObject item = server.putPack(zip);
        item.put("data_id", "resume1");
        // The response is cut off after 40 000 bytes.
        server.cutNextPackResponse(40_000);
        int before = server.rangeRequests().size();
        CMSDataItem packItem = item.toJavaObject(CMSDataItem.class);
        assertEquals("resume_pack", download("resume_pack", packItem));
        List<String> ranges = server.rangeRequests().subList(before, server.rangeRequests().size());
        // A second range that does not start at byte 0 shows the download resumed from what had
        // already arrived.
        assertTrue(ranges.toString(), ranges.size() >= 2 && !ranges.get(1).startsWith("bytes=0-"));
        File temp = new File(PackPathResolver.getInstance().resolveDataDir("resume_pack", "resume1"),
                packItem.chkSum + "-temp.zip");
        assertArrayEquals(zip, Files.readAllBytes(temp.toPath()));
    }

    /**
     * One entry named img/splash.bin, the path that the image-pack test reads back after
     * unzipping.
     */
    private static byte[] zipOf(byte[] content) throws java.io.IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("img/splash.bin"));
            out.write(content);
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    @Test
    public void anUnsetServerFailsTheRequest() throws Exception {
        // With a blank host the pull is expected to fail with code "-1"; setUp restores the host
        // for later tests.
        ConfigStore.putString("cms_server_host", "");
        String[] failure = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateCallback() {
            @Override
            public void onComplete() {
                done.countDown();
            }

            @Override
            public void onFail(String code, String msg) {
                failure[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("-1", failure[0]);
    }

    @Test
    public void anImagePackOfSeveralSegmentsArrivesWholeAndUnzipped() throws Exception {
        // 1500 KiB of random bytes, large enough that the pack is fetched in at least two range
        // requests.
        byte[] content = new byte[1500 * 1024];
        new Random(7).nextBytes(content);
        JSONObject item = server.putPack(zipOf(content));
        item.put("data_id", "pack1");
        item.put("items", JSON.parseArray("[{\"mid\":\"p1\",\"value\":\"splash\"}]"));
        server.putItems("splash_pack", new JSONArray(List.of(item)));
        pull(true);

        CMSDataItem packItem = item.toJavaObject(CMSDataItem.class);
        // The pull triggers the pack download, so the test waits until the path resolver reports
        // the pack as ready.
        waitFor(() -> PackPathResolver.getInstance().isImgPackReady("splash_pack", packItem));
        File unzipped = new File(PackPathResolver.getInstance().resolveDataDir("splash_pack", "pack1"), "img/splash.bin");
        assertArrayEquals(content, Files.readAllBytes(unzipped.toPath()));
        assertTrue(server.rangeRequests().toString(), server.rangeRequests().size() >= 2);
        // Removed so that later pulls do not fetch the pack again.
        server.remove("splash_pack");
    }

    @Test
    public void wipesStoredDataOnForceClear() throws Exception {
        server.putParam("clear_me", "1");
        pull(true);
        assertEquals("1", CMSService.getInstance().getParamConfig("clear_me", "0"));
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cms");
        // Params are stored as cms/<code>/<code>.cms under the app's files directory.
        assertTrue(new File(root, "clear_me/clear_me.cms").exists());

        assertTrue(CMSService.getInstance().forceClearAllCMSData());
        // The clear is expected to finish asynchronously, so the test waits for the getter to fall
        // back to its default before checking that the cms directory is gone.
        waitFor(() -> "0".equals(CMSService.getInstance().getParamConfig("clear_me", "0")));
        assertFalse(root.exists());
    }
}
