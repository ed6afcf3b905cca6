package app.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.ids.ViewIdRegistry;
import app.log.AppContextHolder;
import app.net.CookieBuilder;
import cache.ConfigCache;
import drive.DriveServer;
import event.center.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipInfoFetcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    @After
    public void tearDown() {
        server.stop();
        AccessTokenManager.INSTANCE.clearAccessToken();
    }

    @Test
    public void memberInfoIsFetchedCachedAndClearedOnTheEvent() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        server = new DriveServer(tmp.newFolder("media")).useAsApiHost();
        new RetryAccessTokenHandler().retryAccessToken();
        assertNotNull(await(AccessTokenManager::getAccessToken));
        // Signed out: only the client cookie, carrying the token the server checks.
        assertEquals("x_pan_client_id=YOUR_CLIENT_ID;x_pan_access_token=" + AccessTokenManager.getAccessToken(),
                CookieBuilder.INSTANCE.buildCookies());

        AtomicReference<MemberInfo> got = new AtomicReference<>();
        VipInfoFetcher.INSTANCE.fetchVipInfo(new VipInfoFetcher.VipInfoCallback() {
            @Override
            public void onSuccess(MemberInfo entity) {
                got.set(entity);
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
        MemberInfo info = await(got::get);
        assertNotNull(info);
        assertTrue(info.getCapacity() > 0);
        String cached = await(() -> ConfigCache.getString("member_info_cache", null));
        assertEquals(info.getUserId(), new JSONObject(cached).getString("userId"));

        EventBus.getInstance().post(ViewIdRegistry.clearMemberEventId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ConfigCache.getString("member_info_cache", ""));
    }
}
