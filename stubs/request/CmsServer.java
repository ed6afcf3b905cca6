package request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CMS config server that DataRequester calls: a loopback HTTP server on an
 * ephemeral port holding resource codes and their items, and image packs as zip files.
 * GET /cms/config answers in the CMSResponse shape: every held code when sum_info is empty, else
 * the codes changed (save_flag 1) or removed (save_flag 0) since the revision that sum_info
 * names. GET /pack/<chk_sum>.zip serves a pack, with Range support (206). The app reaches it
 * through the setting ConfigStore "cms_server_host" = host().
 */
public final class CmsServer {
    private static final class Entry {
        final JSONArray items;
        final int revision;
        final boolean removed;

        Entry(JSONArray items, int revision, boolean removed) {
            this.items = items;
            this.revision = revision;
            this.removed = removed;
        }
    }

    private final HttpServer server;
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, byte[]> packs = new HashMap<>();
    private final List<String> rangeRequests = new ArrayList<>();
    private int revision;
    private int pollMinutes = 30;
    private int configRequests;
    private int packFailures;
    private int packCutAt = -1;

    public CmsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cms/config", this::handleConfig);
        server.createContext("/pack/", this::handlePack);
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Holds a param: one item whose first entry has the value. */
    public void putParam(String resCode, String value) {
        JSONObject entry = new JSONObject();
        entry.put("mid", "1");
        entry.put("value", value);
        JSONObject item = new JSONObject();
        item.put("data_type", "1");
        item.put("items", new JSONArray(List.of(entry)));
        putItems(resCode, new JSONArray(List.of(item)));
    }

    /** Holds the items of a code, in the CMSDataItem shape; data_id is filled in when missing. */
    public synchronized void putItems(String resCode, JSONArray items) {
        revision++;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!item.containsKey("data_id")) {
                item.put("data_id", resCode + "_" + revision + "_" + i);
            }
        }
        entries.put(resCode, new Entry(items, revision, false));
    }

    public synchronized void remove(String resCode) {
        revision++;
        entries.put(resCode, new Entry(null, revision, true));
    }

    /** Holds a zip as an image pack and answers the item that names it (img_pack, chk_sum). */
    public synchronized JSONObject putPack(byte[] zip) throws Exception {
        StringBuilder sum = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            sum.append(String.format("%02x", b));
        }
        packs.put(sum.toString(), zip);
        JSONObject item = new JSONObject();
        item.put("data_type", "1");
        item.put("img_pack", host() + "/pack/" + sum + ".zip");
        item.put("chk_sum", sum.toString());
        return item;
    }

    /** The next n pack requests are answered 503. */
    public synchronized void failNextPackRequests(int n) {
        packFailures = n;
    }

    /** The next pack response breaks off after n bytes of its body, as a dropped connection does. */
    public synchronized void cutNextPackResponse(int n) {
        packCutAt = n;
    }

    public synchronized void setPollMinutes(int minutes) {
        pollMinutes = minutes;
    }

    public synchronized int configRequests() {
        return configRequests;
    }

    /** The Range headers of the pack requests, in arrival order ("" for none). */
    public synchronized List<String> rangeRequests() {
        return new ArrayList<>(rangeRequests);
    }

    private synchronized void handleConfig(HttpExchange exchange) throws IOException {
        configRequests++;
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String sumInfo = query.getOrDefault("sum_info", "");
        int since = 0;
        if (sumInfo.startsWith("r")) {
            try {
                since = Integer.parseInt(sumInfo.substring(1));
            } catch (NumberFormatException e) {
                since = 0;
            }
        }
        JSONObject result = new JSONObject(true);
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            Entry entry = e.getValue();
            if (entry.revision <= since || (entry.removed && since == 0)) {
                continue;
            }
            JSONObject res = new JSONObject();
            res.put("save_flag", entry.removed ? 0 : 1);
            if (!entry.removed) {
                JSONObject resData = new JSONObject();
                resData.put("data", entry.items);
                res.put("res_data", resData);
            }
            result.put(e.getKey(), res);
        }
        JSONObject option = new JSONObject();
        option.put("sum_info", "r" + revision);
        option.put("trace_id", "t" + configRequests);
        option.put("poll_interval", pollMinutes);
        option.put("next_update", System.currentTimeMillis() + pollMinutes * 60_000L);
        JSONObject body = new JSONObject();
        body.put("code", 0);
        body.put("msg", "ok");
        body.put("result", result);
        body.put("option", option);
        send(exchange, 200, JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private void handlePack(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pack/".length()).replace(".zip", "");
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] zip;
        boolean fail;
        synchronized (this) {
            rangeRequests.add(range == null ? "" : range);
            zip = packs.get(name);
            fail = packFailures > 0;
            packFailures--;
        }
        if (fail) {
            send(exchange, 503, new byte[0], null);
            return;
        }
        if (zip == null) {
            send(exchange, 404, new byte[0], null);
            return;
        }
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, zip, null);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int start = Integer.parseInt(bounds[0]);
        int end = bounds.length > 1 && !bounds[1].isEmpty()
                ? Math.min(Integer.parseInt(bounds[1]), zip.length - 1) : zip.length - 1;
        if (start >= zip.length || start > end) {
            send(exchange, 416, new byte[0], "bytes */" + zip.length);
            return;
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(zip, start, part, 0, part.length);
        int cut;
        synchronized (this) {
            cut = packCutAt;
            packCutAt = -1;
        }
        if (cut >= 0 && cut < part.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + zip.length);
            exchange.sendResponseHeaders(206, part.length);
            OutputStream out = exchange.getResponseBody();
            out.write(part, 0, cut);
            out.flush();
            exchange.close();
            return;
        }
        send(exchange, 206, part, "bytes " + start + "-" + end + "/" + zip.length);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentRange) throws IOException {
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        exchange.getResponseHeaders().set("Content-Type",
                exchange.getRequestURI().getPath().startsWith("/pack/") ? "application/zip" : "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
