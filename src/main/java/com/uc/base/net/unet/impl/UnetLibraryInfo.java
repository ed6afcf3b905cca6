/*
 * Describes a native library for one CPU architecture, built by reflectively reading the NAME,
 * VERSION, ABIS and BUILD_IDS fields of a given class. The constructor picks the build id whose
 * index matches the architecture in ABIS, and toString compares it with the build id recorded
 * after loading.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.uc.base.net.unet.NetLog;

import java.lang.reflect.Field;

public class UnetLibraryInfo {
    public final static String TAG = "UnetLibraryInfo";

    private String mArch;
    private String mName;
    private String mVersion;
    private String mBuildId;
    private String mLoadBuildId; // loaded buildId.


    /**
     * ABIS and BUILD_IDS are parallel arrays, and the first matching ABI wins. For example, abis
     * [x, y] with arch y takes buildIds[1]. No match, or an empty id at the matched slot, throws.
     */
    private UnetLibraryInfo(String arch, String name, String version, String[] abis, String[] buildIds) {
        mArch = arch;
        mName = name;
        mVersion = version;
        // find the buildId that matches the current arch.
        for(int i = 0; i< abis.length; i++) {
            if(abis[i].equals(arch)) {
                mBuildId = buildIds[i];
                break;
            }
        }

        if(TextUtils.isEmpty(mBuildId)) {
            // arch not in abis
            throw new RuntimeException("unknown buildId for arch:"+ arch);
        }
    }

    /**
     * Any reflection failure, or the constructor throwing for an unknown arch, is caught here and
     * turns into a null return.
     */
    public static UnetLibraryInfo parseNativeLibrary(String arch, Class libraryClass) {
        try {
            Field field = libraryClass.getDeclaredField("NAME");
            if(field == null) {
                NetLog.e(TAG, "parseNativeLibrary " + "missing:NAME");
                return null;
            }
            String name = (String)field.get(new String());

            field = libraryClass.getDeclaredField("VERSION");
            if(field == null) {
                NetLog.e(TAG, "parseNativeLibrary " + "missing:VERSION");
                return null;
            }
            String version = (String)field.get(new String());

            field = libraryClass.getDeclaredField("ABIS");
            if(field == null) {
                NetLog.e(TAG, "parseNativeLibrary " + "missing:ABIS");
                return null;
            }
            String[] abis = (String[])field.get(new String[0]);

            field = libraryClass.getDeclaredField("BUILD_IDS");
            if(field == null) {
                NetLog.e(TAG, "parseNativeLibrary " + "missing:BUILD_IDS");
                return null;
            }
            String[] buildIds = (String[])field.get(new String[0]);


            return new UnetLibraryInfo(arch, name, version, abis, buildIds);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getBuildId() {
        return mBuildId;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Records the build id actually loaded, for toString to compare with the expected one.
     */
    void setLoadBuildId(String buildId) {
        mLoadBuildId = buildId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("arch:");
        sb.append(mArch);
        sb.append(" ");
        sb.append(mName);
        sb.append(":");
        sb.append(mVersion);
        sb.append(":");

        // Three forms: before any load, "nil:<expected>"; after a load that matches ignoring case,
        // just the id; on a mismatch, "loaded:<expected>". For example, expected B and loaded C
        // give "arch:a n:v:C:<B>".
        if(TextUtils.isEmpty(mLoadBuildId)) {
            sb.append("nil:<");
            sb.append(mBuildId);
            sb.append(">");
        } else if(mLoadBuildId.equalsIgnoreCase(mBuildId)) {
            sb.append(mBuildId);
        } else {
            sb.append(mLoadBuildId);
            sb.append(":<");
            sb.append(mBuildId);
            sb.append(">");
        }
        return sb.toString();
    }
}
