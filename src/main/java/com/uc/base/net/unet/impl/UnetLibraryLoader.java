/*
 * Finds and loads one native library for the network engine. The constructor takes the builder's
 * search-path list and appends two more sources to it: this package's native library directory,
 * then every entry of java.library.path. loadLibrary asks findLibrary for a file whose ELF build
 * ID matches the expected one. If no ID matches, it falls back to the first file found. The file
 * is loaded by absolute path, and if that throws, loading is retried once with System.loadLibrary
 * by bare name.
 */
package com.uc.base.net.unet.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.uc.base.net.unet.NetLog;

import java.io.File;
import java.util.List;
import java.util.StringTokenizer;

public class UnetLibraryLoader {
    private static final String TAG = "UnetLibraryLoader";
    private Context              mContext;
    private UnetEngineFactory.Builder            mBuilder;
    /**
     * Directories are searched in list order, so earlier entries win. The builder's own paths come
     * first, then the ones initSharedLibraryLoadPath appends.
     */
    private List<String>         mLibrarySearchPath;
    
    public UnetLibraryLoader(UnetEngineFactory.Builder builder) {
        mBuilder = builder;
        mContext = builder.getContext();
        mLibrarySearchPath = mBuilder.getLibrarySearchPaths();
        // Must run after mLibrarySearchPath is assigned, because it appends to that same list.
        initSharedLibraryLoadPath();
    }
    
    /**
     * Returns the first file in search order whose build ID equals the expected one, ignoring
     * case, and records that ID on info. If files exist but none matches, returns the first one
     * found and records its ID. Throws when no directory holds the file. Example: dirs A and B
     * both hold the file with IDs x and y, and y is expected. A is remembered but skipped, and B
     * is returned.
     */
    private String findLibrary(final UnetLibraryInfo info) throws RuntimeException {
        // Turns a bare name into the platform file name, for example foo into libfoo.so on
        // Android.
        String libName = System.mapLibraryName(info.getName());
        File firstFoundFile = null;
        String foundBuildId = null;
        for (String path : mLibrarySearchPath) {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                continue;
            }
            File file = new File(dir, libName);
            if (!file.exists()) {
                continue;
            }
            String buildId = ElfFileBuildIDChecker.getLibraryBuildId(file);
            if (firstFoundFile == null) {
                // Kept as an empty string instead of null, so the fallback path never passes null
                // to setLoadBuildId.
                foundBuildId = TextUtils.isEmpty(buildId) ? "" : buildId;
                firstFoundFile = file;
            }
            if (TextUtils.isEmpty(buildId)) {
                NetLog.d("new_unet", "findLibrary:" + file.getAbsolutePath() + " missing buildId");
                continue;
            }
            if (!buildId.equalsIgnoreCase(info.getBuildId())) {
                NetLog.d("new_unet", "findLibrary:" + file.getAbsolutePath() + " buildId:" + buildId + " not equal " + info.getBuildId());
                continue;
            }
            NetLog.d("new_unet", "findLibrary:" + file.getAbsolutePath() + " buildId:" + buildId);
            info.setLoadBuildId(buildId);
            return file.getAbsolutePath();
        }
        if (firstFoundFile == null) {
            String msg = "loadNativeLibrary " + libName + " not found";
            throw new RuntimeException(msg);
        }
        NetLog.d("new_unet", "findLibrary use first found library:" + firstFoundFile.getAbsolutePath() + " buildId:" + foundBuildId);
        info.setLoadBuildId(foundBuildId);
        return firstFoundFile.getAbsolutePath();
    }
    
    private void initSharedLibraryLoadPath() {
        try {
            // If this lookup throws, the error is printed and the java.library.path entries are
            // still added below.
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            mLibrarySearchPath.add(applicationInfo.nativeLibraryDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            String javaLibraryPath = System.getProperty("java.library.path");
            if (javaLibraryPath != null) {
                for (StringTokenizer tokenizer = new StringTokenizer(javaLibraryPath, ":"); tokenizer.hasMoreTokens();) {
                    // Each token gets a trailing slash, and new File(dir, name) resolves the same
                    // file either way.
                    mLibrarySearchPath.add(tokenizer.nextToken() + "/");
                }
            }
        }
        for (String path : mLibrarySearchPath) {
            NetLog.d("new_unet", "search path: %s", path);
        }
    }
    
    /**
     * Any failure in findLibrary or System.load is caught, including the not-found exception. The
     * code then retries with System.loadLibrary, which searches by name through the runtime's own
     * paths. Only if that also fails does it throw a RuntimeException that wraps the second error.
     */
    public void loadLibrary(final UnetLibraryInfo libInfo) {
        try {
            String libPath = findLibrary(libInfo);
            NetLog.d("new_unet", "loadNativeLibrary System.load " + libPath);
            System.load(libPath);
            NetLog.d("new_unet", "loadNativeLibrary System.load " + libPath + " success");
        } catch (Throwable e) {
            NetLog.e("new_unet", "loadNativeLibrary System.load " + libInfo.getName() + " failed: " + e);
            try {
                String libName = libInfo.getName();
                NetLog.d("new_unet", "loadNativeLibrary System.loadLibrary " + libName);
                System.loadLibrary(libName);
                NetLog.d("new_unet", "loadNativeLibrary System.loadLibrary " + libName + " success");
                return;
            } catch (Throwable e2) {
                String msg = "loadNativeLibrary System.loadLibrary " + libInfo.getName() + " failed";
                NetLog.d("new_unet", msg);
                throw new RuntimeException(msg, e2);
            }
        }
    }
}
