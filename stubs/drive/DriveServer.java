package drive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import config.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the cloud-drive open API server (not to be had here): a loopback HTTP server on an
 * ephemeral port keeping one account's drive: its files (first taken from a folder of images and
 * videos it is given, put in the account's backup folder), the backup setting and sync reports,
 * access tokens, the new-user right and capacity, uploads, and AI effect tasks. Every answer is the
 * envelope {code, message, data} (code 0 = done); /open/v1 and /ai/v1 calls need a token from
 * /api/v2/oauth/add_scope in the Cookie x_pan_access_token, else HTTP 401. The app reaches it
 * through the setting ConfigStore "udrive_api_host" = host().
 */
public final class DriveServer {
    public static final int CATEGORY_IMAGE = 1;
    public static final int CATEGORY_VIDEO = 2;
    private static final long GB = 1024L * 1024 * 1024;
    private static final int AI_TASKS_A_DAY = 2;

    private static final class Entry {
        final String fid;
        final String parentFid;
        final String name;
        final byte[] data;
        final long createdAt;

        Entry(String fid, String parentFid, String name, byte[] data, long createdAt) {
            this.fid = fid;
            this.parentFid = parentFid;
            this.name = name;
            this.data = data;
            this.createdAt = createdAt;
        }

        String ext() {
            int dot = name.lastIndexOf('.');
            return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }

        String category() {
            return Arrays.asList("mp4", "mov", "3gp", "mkv", "avi", "webm").contains(ext()) ? "video" : "image";
        }
    }

    private static final class Upload {
        final String name;
        final String parentFid;
        final long size;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String name, String parentFid, long size) {
            this.name = name;
            this.parentFid = parentFid;
            this.size = size;
        }
    }

    private final HttpServer server;
    private final String userId = "10001";
    private final Map<String, Entry> files = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> downloadKeys = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, JSONObject> aiTasks = new HashMap<>();
    private final Map<String, JSONArray> categories = new LinkedHashMap<>();
    private final Map<String, JSONArray> materials = new HashMap<>();
    private final List<JSONObject> syncReports = new ArrayList<>();
    private final Map<Long, Integer> aiSubmitsByDay = new HashMap<>();
    private JSONArray backupContent = new JSONArray();
    private String backupId;
    private String backupRootFid;
    private long capacity = 10 * GB;
    private boolean rightGranted;
    private long tokenSeconds = 7200;
    private int nextId;

    /** Starts the server; the files of mediaFolder (if any) form the account's backed-up files. */
    public DriveServer(File mediaFolder) throws IOException {
        File[] given = mediaFolder == null ? null : mediaFolder.listFiles();
        if (given != null && given.length > 0) {
            createBackup();
            Arrays.sort(given);
            for (File f : given) {
                if (f.isFile()) {
                    add(backupRootFid, f.getName(), Files.readAllBytes(f.toPath()), f.lastModified());
                }
            }
        }
        String[][] catalog = {{"static_image", "cat_s1", "Cartoon"}, {"static_image", "cat_s2", "Sketch"},
                {"dynamic_image", "cat_d1", "Dance"}};
        for (String[] c : catalog) {
            categories.computeIfAbsent(c[0], k -> new JSONArray())
                    .add(new JSONObject().fluentPut("category_id", c[1]).fluentPut("category_name", c[2]));
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                list.add(new JSONObject().fluentPut("material_id", c[1] + "_m" + i)
                        .fluentPut("material_name", c[2] + " " + i).fluentPut("style_type", c[0])
                        .fluentPut("thumbnail_url", "").fluentPut("preview_url", ""));
            }
            materials.put(c[1], list);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes this server the app's drive API host (the setting ConfigStore "udrive_api_host"). */
    public DriveServer useAsApiHost() {
        ConfigStore.putString("udrive_api_host", host());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Seconds a new token lives (expires_in); tokens already given keep theirs. */
    public synchronized void setTokenSeconds(long seconds) {
        tokenSeconds = seconds;
    }

    /** An account on a plan of the bytes given that has had its new-user right. */
    public synchronized void setCapacity(long bytes) {
        capacity = bytes;
        rightGranted = true;
    }

    /** The AI effect categories of a type ("static_image", "dynamic_image") the server offers. */
    public synchronized JSONArray categories(String type) {
        return categories.computeIfAbsent(type, k -> new JSONArray());
    }

    public synchronized List<String> fids() {
        return new ArrayList<>(files.keySet());
    }

    public synchronized List<JSONObject> syncReports() {
        return new ArrayList<>(syncReports);
    }

    private String newId(String prefix) {
        return prefix + (++nextId);
    }

    private void createBackup() {
        if (backupId == null) {
            backupId = newId("backup_");
            backupRootFid = newId("dir_");
        }
    }

    private Entry add(String parentFid, String name, byte[] data, long createdAt) {
        Entry e = new Entry(newId("fid_"), parentFid, name, data, createdAt);
        files.put(e.fid, e);
        return e;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject fileJson(Entry e) {
        String url = host() + "/stub/file/" + e.fid;
        return new JSONObject().fluentPut("fid", e.fid).fluentPut("parent_fid", e.parentFid)
                .fluentPut("category", "video".equals(e.category()) ? CATEGORY_VIDEO : CATEGORY_IMAGE)
                .fluentPut("filename", e.name).fluentPut("size", e.data.length)
                .fluentPut("content_hash", sha1(e.data)).fluentPut("file_type", e.category())
                .fluentPut("thumbnail_url", url).fluentPut("big_thumbnail", url).fluentPut("preview_url", url)
                .fluentPut("created_at", e.createdAt).fluentPut("updated_at", e.createdAt);
    }

    /** Files of parentFid (all when empty) in the categories listed ("image,video"). */
    private List<Entry> select(String parentFid, String category, long createdFrom) {
        List<String> cats = category == null || category.isEmpty()
                ? Arrays.asList("image", "video") : Arrays.asList(category.split(","));
        List<Entry> out = new ArrayList<>();
        for (Entry e : files.values()) {
            if ((parentFid == null || parentFid.isEmpty() || parentFid.equals(e.parentFid))
                    && cats.contains(e.category()) && e.createdAt >= createdFrom) {
                out.add(e);
            }
        }
        return out;
    }

    private static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/stub/")) {
                handleBytes(ex, path, in);
                return;
            }
            JSONObject req = in.length == 0 ? new JSONObject() : JSON.parseObject(new String(in, StandardCharsets.UTF_8));
            Object data;
            synchronized (this) {
                if (path.startsWith("/open/") || path.startsWith("/ai/")) {
                    checkToken(ex.getRequestHeaders().getFirst("Cookie"));
                }
                data = answer(path, req == null ? new JSONObject() : req);
            }
            send(ex, 200, new JSONObject().fluentPut("code", 0).fluentPut("message", "ok").fluentPut("data", data));
        } catch (ApiError e) {
            send(ex, e.status, new JSONObject().fluentPut("code", e.code).fluentPut("message", e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 400, new JSONObject().fluentPut("code", 400).fluentPut("message", "bad request: " + e));
        }
    }

    private void checkToken(String cookie) throws ApiError {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("x_pan_access_token")) {
                    Long expiry = tokens.get(kv[1]);
                    if (expiry != null && expiry > System.currentTimeMillis()) {
                        return;
                    }
                }
            }
        }
        throw new ApiError(401, 401, "access token invalid or expired");
    }

    private Entry file(String fid) throws ApiError {
        Entry e = files.get(fid);
        if (e == null) {
            throw new ApiError(200, 404, "file not found: " + fid);
        }
        return e;
    }

    private Object answer(String path, JSONObject req) throws ApiError {
        switch (path) {
            case "/api/v2/oauth/add_scope": {
                String token = UUID.randomUUID().toString();
                tokens.put(token, System.currentTimeMillis() + tokenSeconds * 1000);
                return new JSONObject().fluentPut("grant", true).fluentPut("access_token", token)
                        .fluentPut("refresh_token", UUID.randomUUID().toString()).fluentPut("expires_in", tokenSeconds);
            }
            case "/open/v1/file/advanced_list": {
                List<Entry> all = select(req.getString("parent_fid"), req.getString("category"), 0);
                int sign = "l_shot_at:asc".equals(req.getString("sort")) ? 1 : -1;
                all.sort((a, b) -> sign * Long.compare(a.createdAt, b.createdAt));
                JSONObject cursor = req.getJSONObject("query_cursor");
                int from = cursor == null ? 0 : Integer.parseInt(cursor.getString("token"));
                int size = req.getIntValue("size") > 0 ? req.getIntValue("size") : 10;
                JSONArray page = new JSONArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    page.add(fileJson(all.get(i)));
                }
                boolean last = from + size >= all.size();
                return new JSONObject().fluentPut("file_list", page).fluentPut("last_page", last)
                        .fluentPut("next_query_cursor", last ? null
                                : new JSONObject().fluentPut("version", "1").fluentPut("token", String.valueOf(from + size)));
            }
            case "/open/v1/file/count":
                return new JSONObject().fluentPut("total", select(req.getString("pdir_fid"), req.getString("category"),
                        req.getLongValue("created_at_from")).size());
            case "/open/v1/file/delete": {
                for (Object fid : req.getJSONArray("fid_list")) {
                    file((String) fid);
                }
                for (Object fid : req.getJSONArray("fid_list")) {
                    files.remove(fid);
                }
                return new JSONObject().fluentPut("task_id", newId("task_")).fluentPut("finish", true);
            }
            case "/open/v1/file/get_download_url": {
                Entry e = file(req.getString("fid"));
                String key = UUID.randomUUID().toString();
                downloadKeys.put(key, e.fid);
                return new JSONObject().fluentPut("fid", e.fid).fluentPut("file_name", e.name).fluentPut("format", e.ext())
                        .fluentPut("size", e.data.length)
                        .fluentPut("download_url", host() + "/stub/download/" + e.fid + "?auth_key=" + key);
            }
            case "/open/v1/video/play": {
                Entry e = file(req.getString("fid"));
                if (!"video".equals(e.category())) {
                    throw new ApiError(200, 21002, "not a video: " + e.fid);
                }
                JSONObject info = new JSONObject().fluentPut("video_url", host() + "/stub/file/" + e.fid)
                        .fluentPut("resolution", "raw").fluentPut("format", e.ext()).fluentPut("size", e.data.length);
                return new JSONObject().fluentPut("video_infos", new JSONArray().fluentAdd(info))
                        .fluentPut("default_resolution", "raw");
            }
            case "/open/v1/backup/get_setting": {
                if (req.getIntValue("create_root_dir_if_not_exist") == 1) {
                    createBackup();
                }
                JSONObject out = new JSONObject().fluentPut("backup_id", backupId == null ? "" : backupId)
                        .fluentPut("backup_content", backupContent);
                if (req.getIntValue("fetch_root_dir_info") == 1 && backupRootFid != null) {
                    JSONObject root = new JSONObject().fluentPut("fid", backupRootFid);
                    out.put("backup_type_root_file_info_map", new JSONObject().fluentPut("IMAGE", root).fluentPut("VIDEO", root));
                }
                return out;
            }
            case "/open/v1/backup/save_setting":
                createBackup();
                backupContent = req.getJSONArray("backup_content") == null ? new JSONArray() : req.getJSONArray("backup_content");
                return new JSONObject().fluentPut("backup_id", backupId).fluentPut("pdir_fid", backupRootFid);
            case "/open/v1/backup/task/sync": {
                if (backupId == null || !backupId.equals(req.getString("backup_id"))) {
                    throw new ApiError(200, 404, "no such backup: " + req.getString("backup_id"));
                }
                syncReports.add(req);
                return new JSONObject().fluentPut("backup_id", backupId).fluentPut("backup_status", req.getIntValue("backup_status"))
                        .fluentPut("last_backup_at", System.currentTimeMillis()).fluentPut("succ", 1);
            }
            case "/open/v1/backup/judge": {
                JSONArray exist = new JSONArray();
                List<String> hashes = new ArrayList<>();
                for (Entry e : files.values()) {
                    hashes.add(sha1(e.data));
                }
                JSONArray asked = req.getJSONArray("hash_list");
                for (int i = 0; asked != null && i < asked.size(); i++) {
                    if (hashes.contains(asked.getString(i))) {
                        exist.add(asked.getString(i));
                    }
                }
                return new JSONObject().fluentPut("exist_list", exist);
            }
            case "/open/v1/file/upload_pre": {
                String parent = req.getString("pdir_fid") != null ? req.getString("pdir_fid") : backupRootFid;
                String hash = req.getString("content_hash");
                for (Entry e : files.values()) {
                    if (hash != null && hash.equals(sha1(e.data))) {
                        Entry copy = add(parent, req.getString("file_name"), e.data, System.currentTimeMillis());
                        return new JSONObject().fluentPut("finish", true).fluentPut("fid", copy.fid);
                    }
                }
                String taskId = newId("upload_");
                uploads.put(taskId, new Upload(req.getString("file_name"), parent, req.getLongValue("size")));
                return new JSONObject().fluentPut("finish", false).fluentPut("task_id", taskId).fluentPut("part_size", 4 * 1024 * 1024);
            }
            case "/open/v1/file/update/hash": {
                Upload u = upload(req);
                return new JSONObject().fluentPut("finish", false).fluentPut("task_id", req.getString("task_id"))
                        .fluentPut("size", u.size);
            }
            case "/open/v1/file/get_upload_urls": {
                upload(req);
                JSONArray urls = new JSONArray();
                for (Object n : req.getJSONArray("part_numbers")) {
                    urls.add(new JSONObject().fluentPut("part_number", n)
                            .fluentPut("upload_url", host() + "/stub/upload/" + req.getString("task_id") + "/" + n));
                }
                return new JSONObject().fluentPut("upload_urls", urls);
            }
            case "/open/v1/file/list_uploaded_parts": {
                JSONArray parts = new JSONArray();
                for (Map.Entry<Integer, byte[]> p : upload(req).parts.entrySet()) {
                    parts.add(new JSONObject().fluentPut("part_number", p.getKey()).fluentPut("size", p.getValue().length));
                }
                return new JSONObject().fluentPut("parts", parts);
            }
            case "/open/v1/file/upload_finish": {
                Upload u = upload(req);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] part : u.parts.values()) {
                    all.write(part, 0, part.length);
                }
                if (u.size > 0 && all.size() != u.size) {
                    throw new ApiError(200, 409, "uploaded " + all.size() + " of " + u.size + " bytes");
                }
                uploads.remove(req.getString("task_id"));
                Entry e = add(u.parentFid, u.name, all.toByteArray(), System.currentTimeMillis());
                return new JSONObject().fluentPut("finish", true).fluentPut("fid", e.fid);
            }
            case "/open/v1/file/upload_abort":
                upload(req);
                uploads.remove(req.getString("task_id"));
                return new JSONObject();
            case "/open/v1/member/right_distribute": {
                int status = rightGranted ? 0 : 1;
                if (!rightGranted) {
                    rightGranted = true;
                    capacity += 10 * GB;
                }
                return new JSONObject().fluentPut("status", status).fluentPut("product_id", "new_user_10g")
                        .fluentPut("flow_id", newId("flow_")).fluentPut("distribute_id", newId("dist_"))
                        .fluentPut("created_at", System.currentTimeMillis());
            }
            case "/open/v1/user/get_vip_info": {
                long used = 0;
                for (Entry e : files.values()) {
                    used += e.data.length;
                }
                return new JSONObject().fluentPut("vip_type", rightGranted ? "NORMAL_PLUS" : "NORMAL")
                        .fluentPut("expires_in", -1).fluentPut("used", used).fluentPut("capacity", capacity)
                        .fluentPut("user_id", userId);
            }
            case "/ai/v1/static_image/category/list":
            case "/ai/v1/dynamic_image/category/list": {
                JSONArray all = categories.getOrDefault(path.split("/")[3], new JSONArray());
                int size = req.getIntValue("size") > 0 ? req.getIntValue("size") : all.size();
                return new JSONObject().fluentPut("category_list", new JSONArray(all.subList(0, Math.min(size, all.size()))));
            }
            case "/ai/v1/category/material/list": {
                JSONArray all = materials.getOrDefault(req.getString("category_id"), new JSONArray());
                int size = req.getIntValue("size") > 0 ? req.getIntValue("size") : all.size();
                int from = Math.max(0, (Math.max(1, req.getIntValue("page")) - 1) * size);
                return new JSONObject().fluentPut("total", all.size())
                        .fluentPut("material_list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
            }
            case "/ai/v1/task/submit": {
                // each submission uses one of the account's AI effects of the day
                if (aiSubmitsByDay.merge(System.currentTimeMillis() / 86_400_000L, 1, Integer::sum) > AI_TASKS_A_DAY) {
                    throw new ApiError(200, 429, "the day's AI effects are used up");
                }
                Entry source = file(req.getString("fid"));
                if (!"image".equals(source.category()) || !isPicture(source.data)) {
                    throw new ApiError(200, 100002, "image review failed: " + source.fid);
                }
                String taskId = newId("ai_");
                aiTasks.put(taskId, new JSONObject().fluentPut("req", req).fluentPut("queries", 0));
                return new JSONObject().fluentPut("task_id", taskId);
            }
            case "/ai/v1/task/query": {
                JSONObject task = aiTasks.get(req.getString("task_id"));
                if (task == null) {
                    throw new ApiError(200, 14001, "no such task: " + req.getString("task_id"));
                }
                JSONObject submitted = task.getJSONObject("req");
                int queries = task.getIntValue("queries") + 1;
                task.put("queries", queries);
                JSONObject out = new JSONObject().fluentPut("task_id", req.getString("task_id"))
                        .fluentPut("task_type", submitted.getString("task_type").startsWith("dynamic") ? "video" : "image")
                        .fluentPut("query_gap", 200);
                // The effect is ready from the second query on: its output is a new file in to_pdir_fid.
                if (queries < 2) {
                    return out.fluentPut("status", 1).fluentPut("result", new JSONArray());
                }
                if (!task.containsKey("result")) {
                    Entry source = file(submitted.getString("fid"));
                    String dir = submitted.getString("to_pdir_fid");
                    String material = submitted.getJSONObject("select_material") == null ? "effect"
                            : submitted.getJSONObject("select_material").getString("material_id");
                    boolean video = submitted.getString("task_type").startsWith("dynamic");
                    Entry made = video
                            ? add(dir, material + "_" + source.name.replaceFirst("\\.[^.]*$", "") + ".mp4",
                                    mp4(source.data, submitted.getIntValue("device_width"), submitted.getIntValue("device_height")),
                                    System.currentTimeMillis())
                            : add(dir, material + "_" + source.name, source.data, System.currentTimeMillis());
                    String url = host() + "/stub/file/" + made.fid;
                    task.put("result", new JSONArray().fluentAdd(new JSONObject().fluentPut("to_pdir_name", "AI")
                            .fluentPut("to_pdir_fid", dir).fluentPut("fid", made.fid).fluentPut("size", made.data.length)
                            .fluentPut("preview_url", url).fluentPut("thumbnail_url", url).fluentPut("big_thumbnail_url", url)
                            .fluentPut("style_type", submitted.getString("task_type"))));
                }
                return out.fluentPut("status", 2).fluentPut("result", task.getJSONArray("result"));
            }
            default:
                throw new ApiError(404, 404, "no such api: " + path);
        }
    }

    /** JPEG, PNG, GIF or WebP bytes: what the AI review accepts as a photo. */
    private static boolean isPicture(byte[] d) {
        String head = new String(d, 0, Math.min(12, d.length), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u00ff\u00d8\u00ff") || head.startsWith("\u0089PNG") || head.startsWith("GIF8")
                || (head.startsWith("RIFF") && head.endsWith("WEBP"));
    }

    /** A 3 s MP4 of the photo at width x height: ftyp, moov (mvhd, trak/tkhd), mdat holding the photo. */
    private static byte[] mp4(byte[] photo, int width, int height) {
        ByteBuffer mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 3000);
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(76, width << 16).putInt(80, height << 16);
        byte[] moov = box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", tkhd.array())));
        return box("file", box("ftyp", "isom\0\0\2\0".getBytes(StandardCharsets.ISO_8859_1)), moov, box("mdat", photo));
    }

    /** An MP4 box of the parts given; the type "file" joins them with no header. */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        if (type.equals("file")) {
            return body.toByteArray();
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body.toByteArray()).array();
    }

    private Upload upload(JSONObject req) throws ApiError {
        Upload u = uploads.get(req.getString("task_id"));
        if (u == null) {
            throw new ApiError(200, 404, "no such upload: " + req.getString("task_id"));
        }
        return u;
    }

    /** The bytes behind thumbnail, preview, video and download URLs, and part uploads (PUT). */
    private void handleBytes(HttpExchange ex, String path, byte[] in) throws IOException {
        String[] p = path.split("/");
        byte[] out = null;
        synchronized (this) {
            if (p.length == 5 && p[2].equals("upload") && uploads.containsKey(p[3])) {
                uploads.get(p[3]).parts.put(Integer.parseInt(p[4]), in);
                out = new byte[0];
            } else if (p.length == 4 && files.containsKey(p[3])) {
                String query = ex.getRequestURI().getQuery();
                String key = query == null ? null : query.replaceFirst("^.*auth_key=([^&]*).*$", "$1");
                if (p[2].equals("file") || (p[2].equals("download") && p[3].equals(downloadKeys.get(key)))) {
                    out = files.get(p[3]).data;
                }
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
