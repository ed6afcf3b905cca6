/*
 * Sends the same request through both RequestConnection implementations to an in-process HTTP
 * server. The /echo handler answers with the method, raw query, X-Token header and body joined by
 * spaces, so one string shows every part arrived. The second test checks what HmacSigner signs and
 * when it returns null.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import request.RequestConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUrlConnectionTest {

    @Test
    public void bothConnectionsCarryQueryHeaderAndBody() throws Exception {
        // Port 0 lets the system pick a free port, which the loop reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // Reads until -1 because the body arrives in chunks of at most 256 bytes.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            // getRawQuery keeps the percent-encoding, so the parameter a/b shows up as a%2Fb.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " " + body).getBytes(StandardCharsets.UTF_8);
            // Headers must be sent with the exact length before the body is written.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            for (RequestConnection c : new RequestConnection[]{new HttpUrlConnection(), new AnetConnection()}) {
                // Parameters are set before open, and the connection must encode them into the
                // query: q=a/b has to arrive as q=a%2Fb.
                c.setParams(Collections.singletonMap("q", "a/b"));
                c.open("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
                c.setMethod("POST");
                c.addHeader("X-Token", "t1");
                c.setBody("hello".getBytes(StandardCharsets.UTF_8));
                c.connect();
                assertEquals(200, c.getResponseCode());
                assertEquals("POST q=a%2Fb t1 hello", c.readBody());
                c.disconnect();
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void hmacSignsTheUrlOnly() {
        HmacSigner signer = new HmacSigner();
        // The expected digest is 40 hex digits. The null first argument and the final "ignored"
        // argument leave it unchanged, because only the URL is signed with the key.
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
                signer.sign(null, "app", "key", "The quick brown fox jumps over the lazy dog", "ignored"));
        // An empty key yields null instead of a digest.
        assertNull(signer.sign(null, "app", "", "http://x", null));
    }
}
