/*
 * Follows one account's member info through the app. The test starts the servers and signs in,
 * then polls until FeatureSwitch holds info with 20 GiB of capacity and member_info_cache holds
 * its JSON. It checks the cached userId and the free space against that info. It then races a
 * fetch against a clear event and expects the callback to report the clear. Finally it refills the
 * cache, logs out, and waits for the cache and the info to go.
 */
package app.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ids.ViewIdRegistry;
import app.net.CookieBuilder;
import cache.ConfigCache;
import event.center.EventBus;

/** Member info as the signed-in app fetches, caches and, on logout, drops it. */
@RunWith(RobolectricTestRunner.class)
public class VipInfoFetcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void memberInfoIsFetchedAfterSignInCachedAndDroppedOnLogout() throws Exception {
        // TemporaryFolder deletes the media folder after the test, so each run starts the servers
        // over an empty directory.
        AppMain.startServers(tmp.newFolder("media"));
        AppMain.signIn("13800000000");
        // the new account's bonus refreshes it: 10 GB more
        AppMain.waitFor(() -> FeatureSwitch.INSTANCE.getMemberInfo(true) != null
                && FeatureSwitch.INSTANCE.getMemberInfo(true).getCapacity() == 20L << 30
                && !ConfigCache.getString("member_info_cache", "").isEmpty());
        // 20L << 30 is 20 × 1,073,741,824 = 21,474,836,480 bytes. The wait also requires a
        // non-empty cache, so the JSON parsed below is already there.
        MemberInfo info = FeatureSwitch.INSTANCE.getMemberInfo(true);
        assertEquals(info.getUserId(), new JSONObject(ConfigCache.getString("member_info_cache", "")).getString("userId"));
        // Free space is capacity minus used: with 20 GiB capacity and 2 GiB used it must be 18
        // GiB.
        assertEquals(info.getCapacity() - info.getUsed(), FeatureSwitch.INSTANCE.getFreeSpace());
        // the drive's cookies carry the token the server checks; with no key behind the closed
        // licence the signed-in __kuus cookie goes out empty and __uus is left out
        assertEquals("__kuus=;x_pan_client_id=YOUR_CLIENT_ID;x_pan_access_token=" + AccessTokenManager.getAccessToken(),
                CookieBuilder.INSTANCE.buildCookies());

        // a clear that comes while a fetch is under way drops that fetch's reply
        String[] told = new String[1];
        // The callback writes either "success" or the error message into told[0], so the wait
        // below ends on whichever comes first.
        VipInfoFetcher.INSTANCE.fetchVipInfo(new VipInfoFetcher.VipInfoCallback() {
            public void onSuccess(MemberInfo memberInfo) { told[0] = "success"; }
            public void onError(int code, String errorMsg) { told[0] = errorMsg; }
        });
        EventBus.getInstance().post(ViewIdRegistry.clearMemberEventId);
        AppMain.waitFor(() -> told[0] != null);
        assertEquals("member info cleared", told[0]);
        // The cache is refilled here, so the wait after logout can only pass if logout itself
        // empties it.
        FeatureSwitch.INSTANCE.refreshMemberInfo();
        AppMain.waitFor(() -> !ConfigCache.getString("member_info_cache", "").isEmpty());

        AccountManager.getInstance().logout();
        AppMain.waitFor(() -> ConfigCache.getString("member_info_cache", "").isEmpty());
        assertNull(FeatureSwitch.INSTANCE.getMemberInfo(true));
        // With no member info, free space comes back negative rather than zero; only the sign is
        // checked.
        assertTrue(FeatureSwitch.INSTANCE.getFreeSpace() < 0);
    }
}
