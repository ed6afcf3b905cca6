package brabetix.upload;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.Rc4Cipher;

/**
 * Stand-in for the Brabetix device-record server BrabetixUploader calls: a loopback HTTP server on
 * an ephemeral port. GET /v2.0/a/brabetix/req/?data= takes one upload (Base64 of the RC4-ciphered
 * text: a header line, then one record a line), keeps its lines and answers 200; data that does
 * not decode gets 400. The app reaches it through the setting ConfigStore "brabetix_host" = host().
 */
public final class BrabetixServer {
    private final HttpServer server;
    private final List<List<String>> uploads = new ArrayList<>();

    public BrabetixServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2.0/a/brabetix/req/", this::receive);
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each upload's lines: the header first, then the records. */
    public synchronized List<List<String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private void receive(HttpExchange ex) throws IOException {
        int status = 400;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("data=")) {
            try {
                byte[] cipher = Base64.decode(URLDecoder.decode(query.substring(5), "UTF-8"), Base64.NO_WRAP);
                String text = new String(Rc4Cipher.crypt(cipher), StandardCharsets.UTF_8);
                if (text.startsWith("{")) {
                    List<String> lines = new ArrayList<>();
                    for (String line : text.split("\n")) {
                        lines.add(line);
                    }
                    synchronized (this) {
                        uploads.add(lines);
                    }
                    status = 200;
                }
            } catch (Exception ignored) {
            }
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }
}
