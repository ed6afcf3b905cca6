/*
 * Builds absolute paths under files/utdid of SdkManager's context. The folder is created on every
 * lookup, so callers can open a file straight away. getBrabetix reads the id file through
 * FileUtils.readFile.
 */
package brabetix.upload;

import java.io.File;

import app.util.FileUtils;
import sdk.SdkManager;

/**
 * Where the device-id SDK keeps its files: the id file and the two lock files, in one folder of
 * the app's files.
 */
public final class StoragePaths {

    /** Format version of the stored id. */
    public static final int version = 1;

    private StoragePaths() {
    }

    private static String path(String name) {
        File dir = new File(SdkManager.getInstance().getContext().getFilesDir(), "utdid");
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    public static String getFilePath() {
        return path("id");
    }

    public static String getLockFilePath() {
        return path("id.lock");
    }

    public static String getProcessLockFilePath() {
        return path("process.lock");
    }

    /** The id as kept on disk, or "" before one is stored. */
    public static String getBrabetix() {
        String id = FileUtils.readFile(getFilePath());
        // A null read result becomes "", so callers never get null.
        return id == null ? "" : id;
    }
}
