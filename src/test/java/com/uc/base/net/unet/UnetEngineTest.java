/*
 * Builds and starts the unet engine once per sandbox through UnetEngineFactory, then checks that
 * HttpRequest.Builder yields a SysRequest and that a POST round-trips to a loopback server.
 * startEngine is shared with UnetServicesTest, and the resolver installed there reads the static
 * proxy on every request, so other tests can reroute traffic simply by setting that field.
 */
package com.uc.base.net.unet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.uc.base.net.unet.fallback.SysRequest;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.base.net.unet.impl.UnetSecurityGuardCryptDelegate;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The unet engine on its stand-in: init, start, and a request through the Java engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnetEngineTest {

    /** The proxy the engine's resolver answers for every request ("host:port"), or none. */
    static volatile String proxy;

    /** Builds and starts the engine once per sandbox and waits until it has started. */
    static void startEngine() throws Exception {
        // The factory is a singleton, so the state check lets later callers skip building and only
        // wait for the start.
        UnetEngineFactory factory = UnetEngineFactory.getInstance();
        if (factory.getEngineState() == UnetEngineFactory.EngineState.UNINITIALIZED) {
            // The resolver answers synchronously with whatever proxy holds at that moment, so a
            // change to the field takes effect on the very next request.
            factory.createBuilder(RuntimeEnvironment.getApplication(), new ProxyResolver() {
                        @Override
                        public Status resolveProxy(ResolveProxyRequest request) {
                            request.setProxy(proxy, null);
                            return Status.Sync;
                        }

                        // Proxy authentication challenges get no response here.
                        @Override
                        public void onProxyAuthenticationRequired(String url, String method, String proxy,
                                HttpHeaders requestHeaders, HttpHeaders proxyHeaders) {
                        }
                    })
                    .setMainProcess(true)
                    .securityGuard("12001", new UnetSecurityGuardCryptDelegate(RuntimeEnvironment.getApplication(), "", "20020"))
                    .enableAsyncStart(true).build().start();
        }
        // The start runs asynchronously, so the state is polled for up to 200 × 20 ms = 4 s; the
        // assertion that follows reports the final state if it never reached STARTED.
        for (int i = 0; i < 200 && factory.getEngineState() != UnetEngineFactory.EngineState.STARTED; i++) {
            Thread.sleep(20);
        }
        assertEquals(UnetEngineFactory.EngineState.STARTED, factory.getEngineState());
    }

    @Test
    public void engineStartsAndSendsThroughTheFallbackEngine() throws Exception {
        // Bound to a free loopback port and stopped in finally, even when the engine fails to
        // start.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = ("hi " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            startEngine();
            assertTrue(UnetEngineFactory.getInstance().isInit());
            // Printed for information only; nothing is asserted about the connection type.
            System.out.println("conn=" + UnetManager.getInstance().getConnectionType());
            // Only built, never sent, to check which request class the builder returns.
            HttpRequest request = new HttpRequest.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/hello").build();
            assertTrue(request instanceof SysRequest);
            // A second builder actually executes a POST with a body; the handler answers "hi "
            // followed by the method it received.
            HttpResponse response = new HttpRequest.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/hello").method("POST")
                    .upload("x".getBytes()).execute();
            assertEquals(200, response.statusCode());
            assertEquals("hi POST", response.string());
        } finally {
            server.stop(0);
        }
    }
}
