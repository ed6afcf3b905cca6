package shadows.clouddrive;

import android.os.Handler;
import android.os.Looper;

import com.uc.clouddrive.backup.BackupStateChangeListener;
import com.uc.clouddrive.common.IUploadHelper;
import com.uc.clouddrive.common.UploadJNICallback;
import com.uc.clouddrive.upload.UploadStatusListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native upload engine (libclouddrive_upload) behind BackupUploadManager,
 * BackupManager and UploadManager. It keeps the backup tasks (one a media type) and upload
 * sessions, reads the files' bytes through the app's IUploadHelper and puts them on the drive
 * through the session URLs the app registers (upload_pre, update/hash, get_upload_urls, the part
 * PUTs, upload_finish), with the access token of the user info as cookie. Results go back on the
 * main thread through the app's UploadJNICallback, BackupStateChangeListener and
 * UploadStatusListener. Task states: 0 queued, 1 uploading, 2 paused, 3 done, -1 failed.
 */
public final class UploadEngine {
    static final UploadEngine INSTANCE = new UploadEngine();

    private static final class Task {
        final String type;
        /** Uploads only on Wi-Fi (the type's wifi_only). */
        final boolean wifiOnly;
        int state;
        long total;
        long successSize;
        boolean lastPage;
        JSONObject failItem;
        final ArrayDeque<JSONObject> queue = new ArrayDeque<>();

        Task(String type, boolean wifiOnly) {
            this.type = type;
            this.wifiOnly = wifiOnly;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "upload-engine");
        t.setDaemon(true);
        return t;
    });
    private IUploadHelper helper;
    private JSONObject user = new JSONObject();
    private JSONObject backupUrls;
    private BackupStateChangeListener backupListener;
    private String network = "wifi";
    private String backupId;
    private String settings = "[]";
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Set<String> uploaded = new HashSet<>();
    private final Map<String, JSONObject> sessionUrls = new HashMap<>();
    private final Map<String, UploadStatusListener> sessionListeners = new HashMap<>();
    private int nextId;

    synchronized void reset() {
        user = new JSONObject();
        backupUrls = null;
        backupListener = null;
        network = "wifi";
        backupId = null;
        settings = "[]";
        tasks.clear();
        uploaded.clear();
        sessionUrls.clear();
        sessionListeners.clear();
    }

    synchronized void init(IUploadHelper helper) {
        this.helper = helper;
    }

    synchronized void updateUserInfo(String json) {
        user = parse(json);
    }

    synchronized void setNetwork(String state) {
        network = state;
        for (Task t : tasks.values()) {
            schedule(t);
        }
    }

    // ---- backup ----

    synchronized void registerBackupSession(String json, BackupStateChangeListener listener) {
        backupUrls = parse(json);
        backupListener = listener;
    }

    synchronized void unRegisterBackupSession() {
        backupUrls = null;
        backupListener = null;
    }

    synchronized void getBackupState(UploadJNICallback cb) {
        if (tasks.isEmpty()) {
            reply(cb, 0);
            return;
        }
        JSONArray list = new JSONArray();
        for (Task t : tasks.values()) {
            list.put(put(stateJson(t), "backup_type", t.type));
        }
        reply(cb, 0, put(new JSONObject(), "list", list).toString());
    }

    synchronized void getBackupSetting(UploadJNICallback cb) {
        reply(cb, 0, put(put(new JSONObject(), "backup_id", backupId), "backup_content", parseArray(settings)).toString());
    }

    synchronized void updateBackupSetting(String id, String json, UploadJNICallback cb) {
        backupId = id;
        settings = json;
        reply(cb, 0, "{\"success\":1}");
    }

    /** Switched-on types get a task (kept if one runs); the scanned pages are added later. */
    synchronized void createBackupTask(String id, String list, UploadJNICallback result, UploadJNICallback stat) {
        JSONArray items = parseArray(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String type = item.optString("backup_type");
            if (item.optInt("switch_status") == 1 && !tasks.containsKey(type)) {
                tasks.put(type, new Task(type, item.optBoolean("wifi_only", true)));
            }
        }
        reply(result, 0, "{\"success\":1}");
        reply(stat, 99, "create backup task " + tasks.keySet());
    }

    /** The type's task ends; the app's settings list (switched off for it) is the engine's setting. */
    synchronized void closeBackupTask(String type, String list, UploadJNICallback cb) {
        tasks.remove(type);
        settings = list;
        reply(cb, 0, "{\"success\":1}");
    }

    synchronized void stopBackup(String type, UploadJNICallback cb) {
        Task t = tasks.get(type);
        if (t != null && t.state != 3) {
            t.state = 2;
            notifyState(t);
        }
        reply(cb, 0, "{\"success\":" + (t == null ? 0 : 1) + "}");
    }

    synchronized void resumeBackup(String type, UploadJNICallback cb) {
        Task t = tasks.get(type);
        if (t != null && t.state == 2) {
            t.state = 0;
            schedule(t);
        }
        reply(cb, 0, "{\"success\":" + (t == null ? 0 : 1) + "}");
    }

    /** How many of the page's paths are not on the drive yet. */
    synchronized void remainCount(String paths, boolean isLastPage, UploadJNICallback cb) {
        JSONArray list = parseArray(paths);
        int remain = 0;
        for (int i = 0; i < list.length(); i++) {
            if (!uploaded.contains(list.optString(i))) {
                remain++;
            }
        }
        reply(cb, 0, "{\"remain_count\":" + remain + ",\"is_last\":" + (isLastPage ? 1 : 0) + "}");
    }

    /** One scanned page of a type: the items not yet uploaded join its task's queue. */
    synchronized void addPage(String type, boolean isLastPage, String items) {
        Task t = tasks.get(type);
        if (t == null) {
            return;
        }
        if (t.state == 3 || t.state == -1) {
            t.state = 0;
            t.total = 0;
            t.successSize = 0;
            t.failItem = null;
        }
        JSONArray list = parseArray(items);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (!uploaded.contains(source(item)) && !queued(t, source(item))) {
                t.queue.add(item);
                t.total++;
            }
        }
        t.lastPage = isLastPage;
        schedule(t);
    }

    private static boolean queued(Task t, String source) {
        for (JSONObject q : t.queue) {
            if (source(q).equals(source)) {
                return true;
            }
        }
        return false;
    }

    private static String source(JSONObject item) {
        return item.has("path") ? item.optString("path") : item.optString("uri");
    }

    private void schedule(Task t) {
        if (t.state == 0 || t.state == 1) {
            worker.execute(() -> runTask(t));
        }
    }

    private void runTask(Task t) {
        while (true) {
            JSONObject item;
            JSONObject urls;
            synchronized (this) {
                if (tasks.get(t.type) != t || (t.state != 0 && t.state != 1) || backupUrls == null
                        || "none".equals(network) || (t.wifiOnly && !"wifi".equals(network))) {
                    return;
                }
                item = t.queue.peek();
                if (item == null) {
                    // all pages in: done, also when there was nothing to send (total 0)
                    if (t.lastPage) {
                        t.state = 3;
                        notifyState(t);
                    }
                    return;
                }
                urls = backupUrls;
                if (t.state != 1) {
                    t.state = 1;
                    notifyState(t);
                }
            }
            String source = source(item);
            try {
                String uri = item.has("uri") ? item.optString("uri") : "file://" + source;
                upload(urls, uri, item.optString("name"), null);
                synchronized (this) {
                    uploaded.add(source);
                    t.queue.remove(item);
                    t.successSize += item.optLong("size");
                    notifyState(t);
                }
            } catch (Exception e) {
                synchronized (this) {
                    t.state = -1;
                    t.failItem = put(put(new JSONObject(), "fail_msg", String.valueOf(e.getMessage())),
                            "fail_code", e instanceof DriveError ? ((DriveError) e).code : -1);
                    notifyState(t);
                }
                return;
            }
        }
    }

    private JSONObject stateJson(Task t) {
        JSONObject data = put(put(put(put(new JSONObject(), "state", t.state), "total_count", t.total),
                "remain_count", t.queue.size()), "success_size", t.successSize);
        return t.failItem == null ? data : put(data, "fail_item", t.failItem);
    }

    private void notifyState(Task t) {
        BackupStateChangeListener listener = backupListener;
        if (listener != null) {
            String json = put(new JSONObject(), "data", put(stateJson(t), "backup_type", t.type)).toString();
            main.post(() -> listener.onBackupStateChange(json));
        }
    }

    // ---- upload sessions ----

    synchronized void registerUploadSession(String name, String json, UploadStatusListener listener) {
        sessionUrls.put(name, parse(json));
        sessionListeners.put(name, listener);
    }

    synchronized void unRegisterUploadSession(String name) {
        sessionUrls.remove(name);
        sessionListeners.remove(name);
    }

    /** Each task gets an id (answered at once) and is uploaded in turn; the session's listener hears how it went,
     *  each task named by its JSON: task_id and file_path, then the drive's fid, or fail_code and fail_msg. */
    synchronized void createUploadTasks(String name, String json, UploadJNICallback cb) {
        JSONArray list = parseArray(json);
        String[] ids = new String[list.length()];
        for (int i = 0; i < list.length(); i++) {
            JSONObject task = list.optJSONObject(i);
            String id = ids[i] = "task_" + (++nextId);
            worker.execute(() -> runUpload(name, id, task));
        }
        reply(cb, 0, ids);
    }

    private void runUpload(String name, String id, JSONObject task) {
        JSONObject urls;
        UploadStatusListener listener;
        synchronized (this) {
            urls = sessionUrls.get(name);
            listener = sessionListeners.get(name);
        }
        JSONObject result = put(put(new JSONObject(), "task_id", id), "file_path", task.optString("file_path"));
        if (listener != null) {
            String started = result.toString();
            main.post(() -> listener.onStart(started));
        }
        try {
            if (urls == null) {
                throw new DriveError(-1, "no upload session " + name);
            }
            JSONObject backup = task.optJSONObject("backup_info");
            JSONObject answer = upload(urls, "file://" + task.optString("file_path"), task.optString("file_name"),
                    backup == null ? null : backup.optString("pdir_fid", null));
            String done = put(result, "fid", answer.optString("fid")).toString();
            if (listener != null) {
                main.post(() -> {
                    if (answer.optBoolean("rapid")) {
                        listener.onRapidSuccess(done);
                    } else {
                        listener.onSuccess(done);
                    }
                });
            }
        } catch (Exception e) {
            int code = e instanceof DriveError ? ((DriveError) e).code : -1;
            String failed = put(put(result, "fail_code", code), "fail_msg", String.valueOf(e.getMessage())).toString();
            if (listener != null) {
                main.post(() -> listener.onFailure(failed, code));
            }
        }
    }

    // ---- the drive protocol ----

    private static final class DriveError extends IOException {
        final int code;

        DriveError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Puts one file on the drive; answers the drive's last answer (its fid), rapid when the drive already held its bytes. */
    private JSONObject upload(JSONObject urls, String uri, String name, String parentFid) throws Exception {
        byte[] data = read(uri);
        String hash = sha1(data);
        JSONObject pre = new JSONObject().put("file_name", name).put("size", data.length).put("content_hash", hash);
        if (parentFid != null) {
            pre.put("pdir_fid", parentFid);
        }
        JSONObject answer = call(urls.optString("pre"), pre);
        if (answer.optBoolean("finish")) {
            return answer.put("rapid", true);
        }
        String taskId = answer.getString("task_id");
        call(urls.optString("updateHash"), new JSONObject().put("task_id", taskId).put("content_hash", hash));
        int partSize = Math.max(1, answer.optInt("part_size", 4 * 1024 * 1024));
        int parts = Math.max(1, (data.length + partSize - 1) / partSize);
        JSONArray numbers = new JSONArray();
        for (int n = 1; n <= parts; n++) {
            numbers.put(n);
        }
        JSONArray partUrls = call(urls.optString("getUploadUrl"),
                new JSONObject().put("task_id", taskId).put("part_numbers", numbers)).getJSONArray("upload_urls");
        try {
            for (int i = 0; i < partUrls.length(); i++) {
                JSONObject part = partUrls.getJSONObject(i);
                int from = (part.getInt("part_number") - 1) * partSize;
                put(part.getString("upload_url"), data, from, Math.min(data.length, from + partSize) - from);
            }
            answer = call(urls.optString("finish"), new JSONObject().put("task_id", taskId));
        } catch (Exception e) {
            try {
                call(urls.optString("abort"), new JSONObject().put("task_id", taskId));
            } catch (Exception ignored) {
                // the task is dropped either way
            }
            throw e;
        }
        return answer;
    }

    /** The file's bytes, read part by part through the app's helper as the engine does. */
    private byte[] read(String uri) throws IOException {
        IUploadHelper h = helper;
        if (h == null) {
            throw new DriveError(-1, "engine not initialised");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int n;
        while ((n = h.readRandomPart(uri, out.size(), buf, buf.length)) > 0) {
            out.write(buf, 0, n);
        }
        if (n == 0) {
            throw new DriveError(-2, "cannot read " + uri);
        }
        return out.toByteArray();
    }

    private JSONObject call(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        synchronized (this) {
            c.setRequestProperty("Cookie", "x_pan_access_token=" + user.optString("access_token"));
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JSONObject envelope = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        if (envelope.optInt("code") != 0) {
            throw new DriveError(envelope.optInt("code"), envelope.optString("message"));
        }
        JSONObject data = envelope.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private static void put(String url, byte[] data, int offset, int length) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(data, offset, length);
        }
        if (c.getResponseCode() >= 300) {
            throw new DriveError(c.getResponseCode(), "part upload failed: " + url);
        }
        readAll(c.getInputStream());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (s != null && (n = s.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- helpers ----

    private void reply(UploadJNICallback cb, int code, String... args) {
        if (cb != null) {
            main.post(() -> {
                try {
                    cb.callback(code, args);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.putOpt(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
