/*
 * Each client gets one manager, kept in a WeakHashMap under a static lock; its store is the file
 * "ulog_retry" in the app's files folder. add appends a failed upload as one tab-separated line.
 * uploadRetries reads every line, resends through the client's UploadConfig, and rewrites the file
 * with only the entries still due. Both public methods are synchronized, so a retry pass and an
 * add never interleave their reads and rewrites of the file.
 */
package ulog.upload;

import com.ulog.uploader.utils.ULogFileCleanStrategy;
import com.ulog.uploader.utils.ULogFileType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ulog.callback.UploadCallback;

/**
 * The uploads that failed, kept in a file of the app so that a later run sends them again (the
 * client's retry pass); an upload is tried at most MAX_ATTEMPTS times, and a file gone meanwhile is
 * dropped.
 */
public class RetryManager {
    /**
     * The first upload counts as attempt 1, so a kept entry is resent at most twice.
     */
    static final int MAX_ATTEMPTS = 3;
    private static final Map<UploadClient, RetryManager> INSTANCES = new WeakHashMap<>();

    private final UploadClient client;
    private final File store;

    private RetryManager(UploadClient client) {
        this.client = client;
        this.store = new File(client.getContext().getFilesDir(), "ulog_retry");
    }

    public static synchronized RetryManager getInstance(UploadClient client) {
        RetryManager manager = INSTANCES.get(client);
        if (manager == null) {
            manager = new RetryManager(client);
            INSTANCES.put(client, manager);
        }
        return manager;
    }

    /** Keeps a failed upload for the next retry pass (once per file). */
    public synchronized void add(ULogFileType type, File file, String channel, String msg,
                                 ULogFileCleanStrategy strategy) {
        List<String[]> entries = read();
        for (String[] e : entries) {
            // Field 5 is the absolute path, so a file that fails again keeps its first entry and
            // that entry's attempt count.
            if (e[5].equals(file.getAbsolutePath())) {
                return;
            }
        }
        // The fields, in order, are type name, strategy name, attempt count starting at 1,
        // channel, message and absolute path. Channel and message are cleaned so they cannot add
        // tabs or line breaks.
        entries.add(new String[]{type.name(), strategy.name(), "1", clean(channel), clean(msg), file.getAbsolutePath()});
        write(entries);
    }

    /** Sends each kept upload again; what fails again stays until its attempts run out. */
    public synchronized void uploadRetries() {
        List<String[]> left = new ArrayList<>();
        for (String[] e : read()) {
            File file = new File(e[5]);
            // A file deleted since its failure is dropped without an upload, because it never
            // reaches the kept list.
            if (!file.exists()) {
                continue;
            }
            int code = client.getConfig().upload(ULogFileType.valueOf(e[0]), file, e[3], e[4]);
            UploadCallback callback = client.getListener();
            // Code 0 is success. The entry is not kept, the file is deleted when its strategy says
            // so, and the listener, if any, gets a copy of the client's extras.
            if (code == 0) {
                if (ULogFileCleanStrategy.valueOf(e[1]) == ULogFileCleanStrategy.DELETE_WHEN_SUCCESS) {
                    file.delete();
                }
                if (callback != null) {
                    callback.onUploadSuccess(file, e[3], e[4], new HashMap<>(client.getExtras()));
                }
            } else if (Integer.parseInt(e[2]) + 1 < MAX_ATTEMPTS) {
                e[2] = String.valueOf(Integer.parseInt(e[2]) + 1);
                left.add(e);
            }
        }
        // The whole store is rewritten, so entries that succeeded, ran out of attempts or lost
        // their file disappear from it.
        write(left);
    }

    private static String clean(String s) {
        // Tabs separate fields and newlines separate entries, so both become spaces; null becomes
        // an empty field.
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ');
    }

    private List<String[]> read() {
        List<String[]> entries = new ArrayList<>();
        try {
            // When the store file does not exist yet, reading throws IOException, which yields no
            // entries.
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                // The -1 limit keeps trailing empty fields, so an entry with an empty last field
                // still splits into six. Lines with any other field count are skipped.
                String[] e = line.split("\t", -1);
                if (e.length == 6) {
                    entries.add(e);
                }
            }
        } catch (IOException ignored) {
        }
        return entries;
    }

    private void write(List<String[]> entries) {
        StringBuilder sb = new StringBuilder();
        for (String[] e : entries) {
            sb.append(String.join("\t", e)).append('\n');
        }
        // FileOutputStream truncates the file first, so writing an empty list leaves the store
        // empty.
        try (FileOutputStream out = new FileOutputStream(store)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
