/*
 * Keeps one device id in two copies, in SharedPreferences and in a file at
 * StoragePaths.getFilePath(), and readStoredId reconciles them. A valid preference wins and is
 * copied to the file; otherwise a valid file id is copied back into the preferences. getStore
 * builds the single instance from the first context passed and also hands that context to
 * SdkManager. The reset callbacks receive this store and a freshly made id. What readStoredId
 * returns is then decided by re-reading the file and the preferences after the callback has run.
 */
package app.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import app.util.FileUtils;
import brabetix.upload.StoragePaths;
import sdk.SdkManager;

/**
 * The device-id store (under the name its callers use): the id kept in the SDK's preferences and
 * in the id file. When neither holds a valid id a new one is made and the reset callback for the
 * case met is run: nothing stored yet (force), a stored value that is no id (conditional), or only
 * the file held something (retry).
 */
public class OnDismissListener {

    public interface ResetCallback {
        void execute();
    }

    /** The id kept in the SDK's preferences. */
    static final class Storage {
        private final SharedPreferences prefs;

        Storage(Context context) {
            // read returns "" when no id has been written, which readStoredId treats as empty.
            prefs = context.getSharedPreferences("utdid_store", Context.MODE_PRIVATE);
        }

        String read() {
            return prefs.getString("id", "");
        }

        void write(String id) {
            // commit writes synchronously, so the value is saved before the caller goes on.
            prefs.edit().putString("id", id).commit();
        }

        void reset() {
            prefs.edit().remove("id").commit();
        }
    }

    private static OnDismissListener store;

    final Storage storage;

    private OnDismissListener(Context context) {
        storage = new Storage(context);
        // The id file (StoragePaths) lies in the SDK's context: a store made first, before any
        // id was read, gives it one.
        SdkManager.getInstance().setContext(context);
    }

    /**
     * Only the first call builds the store, and later contexts are ignored. The application
     * context is kept when there is one, so no Activity is held.
     */
    public static synchronized OnDismissListener getStore(Context context) {
        if (store == null) {
            store = new OnDismissListener(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return store;
    }

    public static int currentVersion() {
        return StoragePaths.version;
    }

    /** An id is 24 characters and not the all-"f" placeholder. */
    static boolean isValid(String id) {
        return id != null && id.length() == 24 && !"ffffffffffffffffffffffff".equals(id);
    }

    /**
     * Writes the preferences copy only; the file is left as it is.
     */
    static void resetStorage(OnDismissListener store, String id) {
        store.storage.write(id);
    }

    /** Notes the id a reset is about to store. */
    void markKey(String key) {
        storage.prefs.edit().putString("reset_key", key).commit();
    }

    /**
     * Worked cases: preferences "" and file "" run ForceResetCallback. Preferences holding "abc"
     * run ConditionalResetCallback whatever the file holds. Preferences "" with file "abc" run
     * RetryCallback.
     */
    String readStoredId() {
        String id = storage.read();
        String fileId = FileUtils.readFile(StoragePaths.getFilePath());
        if (isValid(id)) {
            if (!id.equals(fileId)) {
                FileUtils.writeFile(StoragePaths.getFilePath(), id);
            }
            return id;
        }
        if (isValid(fileId)) {
            storage.write(fileId);
            return fileId;
        }
        String newId = newId();
        ResetCallback callback;
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(fileId)) {
            callback = new ForceResetCallback(this, newId);
        } else if (!TextUtils.isEmpty(id)) {
            callback = new ConditionalResetCallback(this, newId);
        } else {
            callback = new RetryCallback(this, newId);
        }
        callback.execute();
        // The file wins when a callback recovered a valid id into it.
        fileId = FileUtils.readFile(StoragePaths.getFilePath());
        if (isValid(fileId)) {
            storage.write(fileId);
            return fileId;
        }
        // With no valid file id after the callback, whatever the preferences now hold is returned,
        // which may be "" or an invalid value.
        return storage.read();
    }

    /** Keeps the given id as the device's id, in both places. */
    public void save(String id) {
        // An invalid id is dropped without writing either copy.
        if (isValid(id)) {
            storage.write(id);
            FileUtils.writeFile(StoragePaths.getFilePath(), id);
        }
    }

    private static String newId() {
        // 18 random bytes encode to exactly 24 Base64 characters with no padding, the length
        // isValid requires.
        byte[] bytes = new byte[18];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
