package dingtalk;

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
 * Stand-in for the DingTalk group-robot webhook the debug dialog reports to: a loopback HTTP
 * server on an ephemeral port. POST /robot/send?access_token=... takes {"msgtype":"text",
 * "text":{"content":...}}; a text message with content is kept and answered {"errcode":0}, a
 * request without access_token is answered 403 and any other body 400. The app reaches it through
 * the setting ConfigStore "dingtalk_webhook_host" = host().
 */
public final class DingTalkServer {
    private final HttpServer server;
    private final List<String> messages = new ArrayList<>();

    public DingTalkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/robot/send", this::send);
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    private void send(HttpExchange ex) throws IOException {
        int status = 200;
        String query = ex.getRequestURI().getQuery();
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
        } else if (query == null || !query.matches("(.*&)?access_token=[^&]+.*")) {
            status = 403;
        } else {
            try {
                JSONObject json = new JSONObject(read(ex.getRequestBody()));
                String content = json.getJSONObject("text").getString("content");
                if (!"text".equals(json.getString("msgtype")) || content.isEmpty()) {
                    status = 400;
                } else {
                    synchronized (this) {
                        messages.add(content);
                    }
                }
            } catch (Exception e) {
                status = 400;
            }
        }
        byte[] body = (status == 200 ? "{\"errcode\":0,\"errmsg\":\"ok\"}" : "{\"errcode\":" + status + "}")
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
