/*
 * Exercises the app's UnetRequest client against local HTTP servers reached through the
 * udrive_api_host config key. A throwaway server answering 503 to everything is the host at first,
 * so the sign-in's token request fails and is retried. Switching the host to the drive server lets
 * the token arrive, after which the profile page shows the total storage. The call helper then
 * sends requests directly and turns each outcome into either the decoded object or an "error
 * <code> <message>" string. The test checks the codes for a missing file, an undecodable body, an
 * unknown token and a refused connection.
 */
package com.bririlin.clouddrive.watch.base.unet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteFileRequest;
import com.bririlin.clouddrive.watch.components.baselist.model.DeleteResultData;
import com.sun.net.httpserver.HttpServer;
import com.uc.base.net.unet.HttpErrorCode;
import config.ConfigStore;
import drive.DriveServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in app's drive API client against the drive stand-in, reached through udrive_api_host. */
@RunWith(RobolectricTestRunner.class)
public class DriveApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sends one request as the screens do and waits for its answer: the decoded data, or "error code message". */
    @SuppressWarnings("unchecked")
    private static Object call(String path, Object body, Class<?> type) {
        // The reference stays null until a callback sets it, and waitFor ends only once a non-null
        // value is in.
        AtomicReference<Object> result = new AtomicReference<>();
        UnetRequest request = new UnetRequest();
        request.withPath(path, true);
        request.setBody(body);
        // The Java class is turned into a Kotlin KClass, which the ResponseCallback constructor
        // takes for decoding. The unchecked cast only satisfies the generic type.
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
        AppMain.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theTokenIsRetriedUntilTheDriveAnswersAndAScreensCallGetsItsAnswer() throws Exception {
        File media = tmp.newFolder("media");
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.mp4"}) {
            Files.write(new File(media, name).toPath(), ("bytes of " + name).getBytes());
        }
        AppMain.startServers(media);
        // the drive is down (503) when the account signs in: the token request fails and is retried
        AtomicInteger refused = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 uses the system
        // default.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            refused.incrementAndGet();
            // A length of -1 sends the 503 with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        ConfigStore.putString("udrive_api_host", "http://127.0.0.1:" + down.getAddress().getPort());
        AppMain.signIn("13800000001");
        // The down server is stopped only after at least one request has reached it, so the
        // failing path has surely run before the host changes.
        AppMain.waitFor(() -> refused.get() > 0);
        down.stop(0);
        // With the drive server as the host, the next token retry can succeed.
        AppMain.drive.useAsApiHost();
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);

        // the profile page's member info goes out with the token and its answer shows: the new
        // account's 10 GB and the 10 GB of its bonus, granted once the token came
        Activity profile = AppMain.open("page_personal_center");
        TextView total = profile.findViewById(com.bririlin.clouddrive.watch.profile.ui.R.id.tv_total_storage);
        AppMain.waitFor(() -> "/20G".equals(total.getText().toString()));

        // error statuses and answers that don't decode reach onError
        String missing = (String) call("/open/v1/file/delete", new DeleteFileRequest(Collections.singletonList("nope"), 1), DeleteResultData.class);
        // The file id "nope" is not held by the drive server, which answers 404, and the error
        // status reaches onError.
        assertTrue(missing, missing.startsWith("error 404 "));
        String undecodable = (String) call("/open/v1/user/get_vip_info", null, String.class);
        // Decoding the member-info answer as a String fails inside the client and is reported with
        // code -2.
        assertTrue(undecodable, undecodable.startsWith("error -2 "));
        // A second DriveServer becomes the API host. It did not issue the current token, so it
        // answers 401.
        DriveServer other = new DriveServer(null).useAsApiHost();
        String unknownToken = (String) call("/open/v1/user/get_vip_info", null, MemberInfo.class);
        assertTrue(unknownToken, unknownToken.startsWith("error 401 "));
        other.stop();
        // Once that server is stopped, its port refuses connections. The text is cut at the first
        // space found from index 6, just past "error ", so "error 7 text" gives "error 7".
        String unreachable = (String) call("/open/v1/user/get_vip_info", null, MemberInfo.class);
        assertEquals("error " + HttpErrorCode.CONNECTION_REFUSED, unreachable.substring(0, unreachable.indexOf(' ', 6)));
    }
}
