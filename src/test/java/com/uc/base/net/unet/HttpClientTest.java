/*
 * Runs the synchronous and asynchronous HTTP clients against a JDK HttpServer bound to a free
 * loopback port, with three handlers: a 302 to a relative location, an echo of method and
 * Authorization that also sets two cookies, and a 204 that only comes after a 1.5 s sleep. Sync
 * tests inspect the returned IResponse or the client's error code directly. Async tests record
 * callbacks in Listener and repeatedly idle the Robolectric main looper until the expected fields
 * are filled. A fresh server is created before and stopped after every test, so base is valid only
 * within one test.
 */
package com.uc.base.net.unet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sync and async clients over the Java engine, and the request rules, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {
    /**
     * Recreated in setUp and stopped in tearDown, so no handler state outlives a test.
     */
    private HttpServer server;
    /**
     * Built only after start(), so it carries the port the system actually bound.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 selects the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/old", ex -> {
            ex.getResponseHeaders().add("Location", "/new");
            // A length of -1 tells HttpExchange there is no body, so the client sees only the
            // status and Location.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/new", ex -> {
            // String.valueOf turns a missing header into the text "null", which is exactly what
            // the async POST test expects to read back.
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (ex.getRequestMethod() + " " + auth).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Set-Cookie", "a=1");
            ex.getResponseHeaders().add("Set-Cookie", "b=2");
            // The exact byte count is declared, so the response has a fixed length rather than a
            // chunked body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            try {
                // 1500 ms is far longer than the 300 ms socket timeout and leaves time for an
                // async cancel to land first.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies 1 KiB at a time until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void syncClientFollowsRelativeRedirectWithAuthAndKeepsEveryCookie() throws Exception {
        HttpClientSync client = new HttpClientSync();
        // The credentials must survive the hop to /new, because only /new echoes the Authorization
        // header back as "GET Basic ...".
        client.setAuth("ann", "pw");
        IResponse response = client.sendRequest(client.getRequest(base + "/old"));
        assertEquals(200, response.getStatusCode());
        assertEquals("GET Basic YW5uOnB3", read(response.readResponse()));
        // The cookies are compared as sets because the test does not fix the order of the two
        // Set-Cookie headers.
        assertEquals(new HashSet<>(Arrays.asList("a=1", "b=2")), new HashSet<>(Arrays.asList(response.getCookies())));
    }

    @Test
    public void syncClientReturnsTheRedirectWhenToldNotToFollow() {
        HttpClientSync client = new HttpClientSync();
        // With following off, the 302 itself comes back, with its Location still in its relative
        // form "/new".
        client.followRedirects(false);
        IResponse response = client.sendRequest(client.getRequest(base + "/old"));
        assertEquals(302, response.getStatusCode());
        assertEquals("/new", response.getLocation());
    }

    @Test
    public void socketTimeoutEndsASlowRequest() {
        HttpClientSync client = new HttpClientSync();
        // 300 ms against the handler's 1500 ms sleep; the test expects the failure to show up as
        // the client's error code, not as an exception.
        client.setSocketTimeout(300);
        client.sendRequest(client.getRequest(base + "/slow"));
        assertEquals(HttpErrorCode.READ_DATA_TIMEOUT, client.errorCode());
    }

    @Test
    public void asyncClientDeliversOnItsLooperAndReportsRefusedConnections() throws Exception {
        Listener listener = new Listener();
        HttpClientAsync client = new HttpClientAsync(listener);
        IRequest request = client.getRequest(base + "/new");
        // /new echoes the method and sends no Authorization here, so the body expected back is
        // "POST null".
        request.setMethod("POST");
        request.setBodyProvider("x".getBytes());
        client.sendRequest(request);
        int freePort;
        // Binding port 0 and closing the socket straight away yields a port with nothing
        // listening, so the second request should be refused.
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        client.sendRequest(client.getRequest("http://127.0.0.1:" + freePort + "/"));
        // Both requests are in flight at once, so the loop waits for both the body and the error,
        // up to 100 rounds of 20 ms (about 2 s), running queued looper callbacks on each round.
        for (int i = 0; i < 100 && (listener.body == null || listener.error == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, listener.status);
        assertEquals("POST null", listener.body);
        assertEquals(HttpErrorCode.CONNECTION_REFUSED, listener.error);
    }

    @Test
    public void cancelledAsyncRequestEndsAsAborted() throws Exception {
        Listener listener = new Listener();
        HttpClientAsync client = new HttpClientAsync(listener);
        IRequest request = client.getRequest(base + "/slow");
        client.sendRequest(request);
        // Cancelled at once, while /slow is still sleeping, so no status can have arrived yet.
        client.cancel(request);
        // Up to 150 rounds of 20 ms, about 3 s, which covers the handler's 1.5 s sleep.
        for (int i = 0; i < 150 && listener.error == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(HttpErrorCode.ABORTED, listener.error);
        // status stays 0 because onStatusMessage is expected never to be called for the aborted
        // request.
        assertEquals(0, listener.status);
    }

    /**
     * Keeps only the latest value of each callback, in plain fields that the test reads after
     * idling the looper.
     */
    static class Listener implements IHttpEventListener {
        int status;
        String body;
        int error;

        @Override public void onBodyReceived(byte[] bodyPart, int len) {
            // Each part replaces the previous one, which is enough here because the echoed bodies
            // are only a few bytes long.
            body = new String(bodyPart, 0, len, StandardCharsets.UTF_8);
        }
        @Override public void onHeaderReceived(Headers header) { }
        /**
         * Returns true for every location it is offered.
         */
        @Override public boolean onRedirect(String location) { return true; }
        @Override public void onStatusMessage(String messageContent, int what, String extra) {
            // The status code is taken from the what argument.
            status = what;
        }
        @Override public void onRequestCancel() { }
        @Override public void onError(int errorCode, String description) {
            error = errorCode;
        }
        @Override public void onMetrics(IHttpConnectionMetrics metrics) { }
    }
}
