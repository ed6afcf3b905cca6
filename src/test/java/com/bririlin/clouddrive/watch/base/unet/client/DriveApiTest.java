package com.bririlin.clouddrive.watch.base.unet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.log.AppContextHolder;
import backup2.BackupManager;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo;
import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupFileCntResponse;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;
import com.bririlin.clouddrive.watch.components.baselist.model.AlbumListRequest;
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteFileRequest;
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteResultData;
import com.bririlin.clouddrive.watch.components.baselist.model.FileListData;
import com.uc.base.net.unet.HttpErrorCode;
import event.center.EventBus;
import drive.DriveServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's request client against the drive server stand-in, reached through udrive_api_host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DriveApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        File media = tmp.newFolder("media");
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.mp4"}) {
            Files.write(new File(media, name).toPath(), ("bytes of " + name).getBytes());
        }
        server = new DriveServer(media).useAsApiHost();
    }

    @After
    public void tearDown() {
        server.stop();
        AccessTokenManager.INSTANCE.clearAccessToken();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    /** Sends one request and waits for its answer: the decoded data, or "error code message". */
    private static Object call(String path, boolean needToken, Object body, Class<?> type) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        UnetRequest request = new UnetRequest();
        request.withPath(path, needToken);
        request.setBody(body);
        request.enqueue(new ResponseCallback<Object>(JvmClassMappingKt.getKotlinClass((Class<Object>) type)) {
            @Override
            public void onSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String message) {
                result.set("error " + code + " " + message);
            }
        });
        return await(result::get);
    }

    private static void fetchToken() throws InterruptedException {
        new RetryAccessTokenHandler().retryAccessToken();
        assertNotNull(await(AccessTokenManager::getAccessToken));
    }

    @Test
    public void tokenIsFetchedAndScreenCallsGetTheDecodedDrive() throws Exception {
        fetchToken();
        AtomicReference<BackupSettingInfo> setting = new AtomicReference<>();
        BackupManager.INSTANCE.getBackupSetting(new BackupManager.SettingCallback() {
            @Override public void onSuccess(BackupSettingInfo info) { setting.set(info); }
            @Override public void onError(int code, String message) { }
        });
        BackupSettingInfo info = await(setting::get);
        AtomicReference<GetBackupFileCntResponse> count = new AtomicReference<>();
        BackupManager.INSTANCE.getBackupFileCount(info.getBackup_id(), info.getFid(), "image", new BackupManager.FileCountCallback() {
            @Override public void onSuccess(GetBackupFileCntResponse response) { count.set(response); }
            @Override public void onError(int code, String message) { }
        });
        assertEquals(3, await(count::get).getTotal());

        FileListData first = (FileListData) call("/open/v1/file/advanced_list", true,
                new AlbumListRequest(info.getBackup_id(), info.getFid(), "image", 2, "l_shot_at:desc", null), FileListData.class);
        assertEquals(2, first.getFileList().size());
        assertFalse(first.getLastPage());
        FileListData rest = (FileListData) call("/open/v1/file/advanced_list", true,
                new AlbumListRequest(info.getBackup_id(), info.getFid(), "image", 2, "l_shot_at:desc", first.getNextQueryCursor()), FileListData.class);
        assertEquals(1, rest.getFileList().size());
        assertTrue(rest.getLastPage());
        assertNull(rest.getNextQueryCursor());
    }

    @Test
    public void errorsAndUndecodableAnswersReachOnError() throws Exception {
        String noToken = (String) call("/open/v1/user/get_vip_info", true, null, MemberInfo.class);
        assertTrue(noToken, noToken.startsWith("error 401 "));
        fetchToken();
        String missing = (String) call("/open/v1/file/delete", true, new DeleteFileRequest(java.util.Collections.singletonList("nope"), 1), DeleteResultData.class);
        assertTrue(missing, missing.startsWith("error 404 "));
        String undecodable = (String) call("/open/v1/user/get_vip_info", true, null, String.class);
        assertTrue(undecodable, undecodable.startsWith("error -2 "));
        server.stop();
        String unreachable = (String) call("/open/v1/user/get_vip_info", true, null, MemberInfo.class);
        assertTrue(unreachable, unreachable.startsWith("error " + HttpErrorCode.CONNECTION_REFUSED + " "));
    }

    @Test
    public void anExpiredTokenIsDroppedAndANewOneFetched() throws Exception {
        server.setTokenSeconds(1);
        fetchToken();
        String first = AccessTokenManager.getAccessToken();
        Thread.sleep(1100);
        assertNull(AccessTokenManager.getAccessToken());
        String expired = (String) call("/open/v1/user/get_vip_info", true, null, MemberInfo.class);
        assertTrue(expired, expired.startsWith("error 401 "));
        server.setTokenSeconds(600);
        fetchToken();
        assertFalse(first.equals(AccessTokenManager.getAccessToken()));
        assertEquals("10001", ((MemberInfo) call("/open/v1/user/get_vip_info", true, null, MemberInfo.class)).getUserId());
    }
}
