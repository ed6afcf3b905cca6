package app.debug;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DingTalk robot webhook DingTalkReporter posts to: a loopback HTTP server on an
 * ephemeral port. POST /robot/send?access_token=T with a JSON text message keeps the text and
 * answers {"errcode":0}; a missing token or a body that is no text message gets HTTP 400 with
 * {"errcode":300001}. The app reaches it through the setting ConfigStore "dingtalk_host" = host().
 */
public final class DingTalkServer {
    private final HttpServer server;
    private final List<String> texts = new ArrayList<>();

    public DingTalkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/robot/send", this::receive);
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> texts() {
        return new ArrayList<>(texts);
    }

    private void receive(HttpExchange ex) throws IOException {
        int status = 400;
        String answer = "{\"errcode\":300001}";
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            String query = ex.getRequestURI().getQuery();
            JSONObject msg = new JSONObject(body.toString("UTF-8"));
            if (query != null && query.startsWith("access_token=") && query.length() > 13
                    && "text".equals(msg.optString("msgtype")) && msg.optJSONObject("text") != null) {
                synchronized (this) {
                    texts.add(msg.getJSONObject("text").getString("content"));
                }
                status = 200;
                answer = "{\"errcode\":0}";
            }
        } catch (Exception ignored) {
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
