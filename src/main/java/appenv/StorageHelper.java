/*
 * Both roots come from AppContextHolder's context, which must be set before either method is
 * called.
 */
package appenv;

import android.content.Context;

import java.io.File;

import app.log.AppContextHolder;

/**
 * The app's storage roots: its files folder, and the debug folder (on shared storage when there is
 * one) where debug builds keep crash logs.
 */
public class StorageHelper {
    public static File getFilesRoot() {
        return AppContextHolder.getContext().getFilesDir();
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the path then falls
     * back to files/debug. Only the path is built; the folder is not created.
     */
    public static String getDebugRoot() {
        Context context = AppContextHolder.getContext();
        File external = context.getExternalFilesDir(null);
        return new File(external != null ? external : context.getFilesDir(), "debug").getAbsolutePath();
    }
}
