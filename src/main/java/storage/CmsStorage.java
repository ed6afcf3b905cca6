/*
 * Every path is built from getRootDir, so all helpers need ContextHolder to already hold a
 * context. Per-key item files go through FileUtil's locked read and write, while the snapshot is
 * read with a plain read. copyAssets fills a destination folder from the app's assets, walking
 * sub-folders by recursion.
 */
package storage;

import android.content.Context;

import app.context.ContextHolder;
import cms.core.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.alibaba.fastjson.JSON;
import com.uc.platform.base.util.IOUtils;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.List;

/**
 * The CMS files on disk: under the root "<files dir>/cms" each resource code has a folder with its
 * items as a JSON array in "<resCode>.cms", and the data folders of its items.
 */
public class CmsStorage {
    /** The snapshot of all cached items that DataItemCache.persist writes. */
    private static final String SNAPSHOT = "0b48a05c5516bd9e";

    public static String getRootDir() {
        Context context = ContextHolder.getInstance().getContext();
        return new File(context.getFilesDir(), "cms").getAbsolutePath();
    }

    /**
     * For key "home" this gives "<root>/home/home.cms": the key names both the folder and the file
     * in it.
     */
    private static String itemsPath(String key) {
        return getRootDir() + File.separator + key + File.separator + key + ".cms";
    }

    public static String readItems(String key) {
        return FileUtil.readFileLocked(itemsPath(key));
    }

    public static void saveItems(String key, List<CMSDataItem> items) {
        // Creates the key's folder first, so the write has a parent folder to create the file in.
        FileUtil.makeDirs(getRootDir() + File.separator + key);
        FileUtil.writeFileLocked(itemsPath(key), JSON.toJSONString(items));
    }

    public static void deleteItems(String key) {
        // Removes only the items file; the key's folder and its items' data folders stay.
        FileUtil.deleteRecursively(new File(itemsPath(key)));
    }

    public static String readAllItems() {
        return FileUtil.readFile(getRootDir() + File.separator + SNAPSHOT);
    }

    /**
     * Copies the asset folder assetPath with its sub-folders into destDir; false when nothing was
     * copied or a copy failed.
     */
    public static boolean copyAssets(String assetPath, String destDir) {
        Context context = ContextHolder.getInstance().getContext();
        try {
            // AssetManager.list gives the names inside a path. A null or empty answer for the top
            // path returns false before destDir is created.
            String[] names = context.getAssets().list(assetPath);
            if (names == null || names.length == 0) {
                return false;
            }
            FileUtil.makeDirs(destDir);
            for (String name : names) {
                String child = assetPath + File.separator + name;
                // A child that has entries of its own is treated as a folder and copied by
                // recursion into a folder of the same name; any other child is opened and copied
                // as a file.
                String[] sub = context.getAssets().list(child);
                if (sub != null && sub.length > 0) {
                    // A failed sub-folder ends the whole walk with false; files copied before it
                    // stay on disk.
                    if (!copyAssets(child, destDir + File.separator + name)) {
                        return false;
                    }
                    continue;
                }
                InputStream in = context.getAssets().open(child);
                OutputStream out = new FileOutputStream(new File(destDir, name));
                IOUtils.copyStream(in, out, true);
            }
            return true;
        } catch (Throwable t) {
            Logger.e(t);
            return false;
        }
    }
}
