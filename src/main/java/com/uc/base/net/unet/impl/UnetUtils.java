/*
 * Gathers static helpers for copying and reading streams, recursive deletion, timing logs, and
 * process-name or ABI lookup through reflection. The stream helpers use 32 KB buffers and close
 * streams in finally blocks through safeClose, which swallows close errors. readAll and toString
 * always close the input they read; copyStream closes its streams only when asked.
 */
package com.uc.base.net.unet.impl;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.base.net.unet.NetLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnetUtils {

    /**
     * Copies until read returns 0 or less, so a read that returns 0 ends the copy just as EOF
     * does. With closeInOut, both streams are closed even when a read or write throws.
     */
    public static void copyStream(InputStream in, OutputStream out, boolean closeInOut) throws IOException {
        try {
            byte[] buffer = new byte[32768];
            while (true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    return;
                }
                out.write(buffer, 0, read);
            }
        } finally {
            if (closeInOut) {
                safeClose(in);
                safeClose(out);
            }
        }
    }

    /**
     * Deletes depth first. listFiles is null for a plain file, so files are removed directly and
     * directories are emptied before their own delete; failed deletes are ignored.
     */
    public static void deleteDir(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File deleteDir : listFiles) {
                deleteDir(deleteDir);
            }
        }
        file.delete();
    }

    public static String getCpuAbi(Context context) {
        // Reads the ApplicationInfo field primaryCpuAbi through reflection and falls back to
        // Build.CPU_ABI when the field is missing or empty.
        String abiStr = (String) getFieldValue(context.getApplicationInfo(), "primaryCpuAbi");
        return TextUtils.isEmpty(abiStr) ? Build.CPU_ABI : abiStr;
    }

    /**
     * Looks first in the fields declared by the object's own class, then in public fields
     * including inherited ones. Any lookup or access failure returns null.
     */
    private static Object getFieldValue(Object obj, String fieldName){
        Field f;
        try {
            f = obj.getClass().getDeclaredField(fieldName);
        } catch (Exception e) {
            try {
                f = obj.getClass().getField(fieldName);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        try {
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From API 28 on, uses Application.getProcessName. Earlier versions call
     * ActivityThread.currentProcessName through reflection, and each reflective failure is wrapped
     * in a RuntimeException.
     */
    public static String getProcessName() throws RuntimeException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method declaredMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
                Object object = declaredMethod.invoke(null);

                return (String)object;
            } catch (final ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (final NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns null for a null stream and the full content otherwise. The input stream is closed
     * afterwards, even on failure.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[32768];

            while (true) {
                int reads = is.read(bytes);
                if (reads == -1) {
                    break;
                }

                baos.write(bytes, 0, reads);
            }

            return baos.toByteArray();
        } finally {
            safeClose(baos);
            safeClose(is);
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs with timingStart: pass its return value to log the elapsed uptime in milliseconds.
     * Uptime excludes deep sleep, so this is not wall time.
     */
    public static void timingEnd(String tag, long start) {
        NetLog.d("new_unet", "%s cost: %d ms", tag, SystemClock.uptimeMillis() - start);
    }

    public static long timingStart() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Uses the same loop as readAll but decodes with the given charset name. A null stream gives
     * an empty string rather than null, and an unknown encoding throws
     * UnsupportedEncodingException, which is an IOException.
     */
    public static String toString(InputStream is, String encoding) throws IOException {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[32768];

            while (true) {
                int reads = is.read(bytes);
                if (reads == -1) {
                    break;
                }

                baos.write(bytes, 0, reads);
            }

            return baos.toString(encoding);
        } finally {
            safeClose(baos);
            safeClose(is);
        }
    }
}
